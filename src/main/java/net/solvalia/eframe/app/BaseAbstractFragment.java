/*
 * Base fragment that inflates a layout chosen by the subclass and runs the subclass's setup steps
 * once the view exists. onCreateView checks and inflates the layout. onViewCreated then calls
 * initViews with the new view, then initViewsListener, then initData. onDestroy calls destroyTasks
 * after the framework teardown, and unlike the activity bases this class does not register with
 * ActivityManager.
 */
package net.solvalia.eframe.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * BaseFragment 基类
 */
public abstract class BaseAbstractFragment extends Fragment {

	/**
	 * 创建Fragment的视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// 加载布局
		if (loadLayout() == 0) {
			// A zero id means no layout, so creation fails early instead of trying to inflate an
			// invalid resource.
			throw new IllegalArgumentException("loadlayout method must be used adb not return 0");
		}
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View contentView = inflater.inflate(loadLayout(), container, false);
		return contentView;

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		initViewsListener();
		initData();
	}

	/** 加载布局文件 */
	protected abstract int loadLayout();

	/** 布局控件初始化 */
	protected abstract void initViews(View view);

	/** 视图监听绑定 */
	protected abstract void initViewsListener();

	/** 数据初始化 */
	protected abstract void initData();

	/** 关闭线程 */
	protected abstract void destroyTasks();

	/** 显示自定义的Toast信息 */
	protected abstract Toast showToast(String msg);

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyTasks();
	}

	/**
	 * Get the simple name of this class. (Convenience shortcut.)
	 * 
	 * @return 类的简称
	 */
	protected String getLocalClassNameBySelf() {
		String mClassName = getClass().getName();
		if (mClassName.contains(".")) {
			// split takes a regular expression in which a bare dot matches any character, hence
			// the swap to "@@": "a.b.HomeFragment" yields "HomeFragment".
			String[] splitArray = ((mClassName.replace(".", "@@")).split("@@"));
			mClassName = splitArray[splitArray.length - 1];
		}
		return mClassName;
	}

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
