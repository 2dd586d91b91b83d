/*
 * Enables the send button only while the input field holds non-whitespace text, checking again
 * after every edit. The other two TextWatcher callbacks do nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class SendButtonWatcher implements TextWatcher {
	
	private EditText inputText;
	private Button sendButton;
	
	public SendButtonWatcher(EditText inputText, Button sendButton) {
		super();
		this.inputText = inputText;
		this.sendButton = sendButton;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the stored EditText rather than s, so the watcher must be attached to that same
		// field. For example, "  " trims to empty and disables the button.
		if (!inputText.getText().toString().trim().equals("")) {
			sendButton.setEnabled(true);
		} else {
			sendButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
