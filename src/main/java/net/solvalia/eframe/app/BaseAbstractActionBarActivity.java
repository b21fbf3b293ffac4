package net.solvalia.eframe.app;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Toast;

/**
 * BaseActionBarActivity 基类
 */
public abstract class BaseAbstractActionBarActivity extends ActionBarActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        if (loadLayout() == 0) {
            // A zero layout id fails here, before the activity is pushed, so a rejected activity
            // is never tracked.
            throw new IllegalArgumentException("loadlayout method must be used adb not return 0");
        }
        // Pushed before setContentView and the init hooks, so they already see this activity via
        // peekCurrentActivity.
        ActivityManager.addActivity(this);
        // loadLayout is called a second time, so it must return the same id on every call.
        setContentView(loadLayout());
        // Order matters: views first, then listeners on those views, then data.
        initViews();
        initViewsListener();
        initData();
    }

    /** 加载布局文件 */
    protected abstract int loadLayout();

    /** 布局控件初始化 */
    protected abstract void initViews();

    /** 视图监听绑定 */
    protected abstract void initViewsListener();

    /** 数据初始化 */
    protected abstract void initData();

    /** 关闭线程 */
    protected abstract void destroyTasks();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyTasks runs after super.onDestroy has returned.
        destroyTasks();
        ActivityManager.removeActivity(this);
    }

    /**
     * Get the simple name of this class. (Convenience shortcut.)
     * 
     * @return 类的简称
     */
    protected String getLocalClassNameBySelf() {
        String mClassName = getLocalClassName();
        // String.split takes a regex, where "." matches any character. So dots are first swapped
        // for "@@": "ui.MainActivity" gives "MainActivity".
        if (mClassName.contains(".")) {
            String[] splitArray = ((mClassName.replace(".", "@@")).split("@@"));
            mClassName = splitArray[splitArray.length - 1];
        }
        return mClassName;
    }

    /**
     * Load animations.
     * 
     * @return [0] = enter; [1] = exit StartActivity enter and exit animations.
     * @return [2] = enter; [3] = exit FinishActivity enter and exit animations.
     */
    protected int[] loadAnim() {
        // Null means no custom start or finish animations.
        return null;
    }

    /** 显示自定义的Toast信息 */
    protected abstract Toast showToast(String msg);

    /**
     * 绘制界面
     */
    protected void updateForViews() {

    }

    /**
     * 加载toast布局
     * 
     * @return
     */
    protected View loadToastLayout() {
        return null;
    }

    /**
     * 处理数据
     */
    protected void processData() {
    }

}
