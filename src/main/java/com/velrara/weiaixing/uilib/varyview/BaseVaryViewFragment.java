/*
 * Fragment base that, in initView, builds a VaryViewHelper that switches between the subclass's
 * data view, a loading view and an error view. The loading and error views are inflated with the
 * host activity as context, so initView must run while the fragment is attached. The rootView
 * argument is not used here. Tapping the error view calls onReLoad, which does nothing unless
 * overridden.
 */
package com.velrara.weiaixing.uilib.varyview;

import android.view.View;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.uilib.widget.support.helper.VaryViewHelper;
import com.velrara.weiaixing.R;

/**
 * 添加了VaryViewHelper等功能的基层Fragment
 * 
 *
 */
public abstract class BaseVaryViewFragment extends BaseFragment {
	/** VaryViewHelper */
	protected VaryViewHelper mVaryViewHelper;

	private View mErrorView;
	private View mLoadingView;


	@Override
	protected void initView(View rootView) {
		//错误页面
		mErrorView = View.inflate(getActivity(), R.layout.layout_error_view, null);
		//loading页面
		mLoadingView = View.inflate(getActivity(), R.layout.layout_loadingview, null);

		VaryViewHelper.Builder builder = new VaryViewHelper.Builder();
		 /* 这个view是要被替换的view 也就是你要显示的view */
		builder.setDataView(provideDataView());

		/* 这个是显示加载 view */
		builder.setLoadingView(mLoadingView);

		/* 这个是显示错误的 view */
		builder.setErrorView(mErrorView);

		/* 点击了加载错误的view，重新加载的动作 */
		mErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onReLoad();
			}
		});
		/* 如果你要显示为空的展现的view，自行扩展吧 */

		/* 最后放入build中 */
		mVaryViewHelper = builder.build();

	}

	/* 这个view的提供者，是要被替换的(case loading view error view最后显示的view即是这个) */
	public abstract View provideDataView() ;

	/**
	 * 错误页面点击后，加载动作（子类重写）
	 */
	protected void onReLoad()
	{

	}

}
