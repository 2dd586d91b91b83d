package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.OptionsProvider;

class CardTypeOptionsProvider extends OptionsProvider {

    final MySpaceAuthActivity activity;

    CardTypeOptionsProvider(MySpaceAuthActivity activity) {
        this.activity = activity;
        // The base constructor ran defineOptions before activity was set; fill the options now.
        defineOptions();
    }

    @Override
    protected void defineOptions() {
        if (activity == null) {
            return;
        }
        for (int i = 0; i < activity.pendingList.size(); i++) {
            // The option value is the list index, and the server id is looked up by name. An empty
            // list yields no options.
            addOption((String) activity.pendingList.get(i), i);
        }
    }

}
