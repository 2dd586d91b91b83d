/*
 * Lists the possible load outcomes (success, empty, error and reload), each carrying an integer
 * code.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

/**
 * 加载状态
 *
 */
public enum LoadStatus
{	
	SCCESS(1), // 加载成功
	EMTPY(0),
	ERROR(-1),
	RELOAD(2);  //重新加载
	
    private LoadStatus(int value)
    {
        this.value = value;
    }
    private int value;
    
    
}
