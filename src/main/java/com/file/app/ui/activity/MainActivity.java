/*
 * Main screen that hosts four fragments (home, help, orders, user) in a NoSlidingViewPaper driven
 * by a bottom navigation bar. Each navigation id maps to a fixed pager index, so the fragment list
 * order and the switch below must agree. onInitView also requests user info and ignores the
 * result. Back presses go through onKeyBack, which exits only on a second press within two
 * seconds.
 */
package com.file.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.file.app.R;
import com.file.app.ui.fragment.help.HelpFragment;
import com.file.app.ui.fragment.home.HomeFragment;
import com.file.app.ui.fragment.order.OrderFragment;
import com.file.app.ui.fragment.user.UserFragment;
import com.file.app.uibase.BaseActivity;
import com.file.app.widget.NoSlidingViewPaper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import app.callback.LoadCallback;

import java.util.ArrayList;
import java.util.List;

import app.api.User;

public class MainActivity extends BaseActivity
{
	public NoSlidingViewPaper mViewPager = null;
	/**
	 * Time of the last back press. Starting at -1 makes the first press always count as "too long
	 * ago".
	 */
	public long lastTime = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		this.onInitView();
	}
	
	@Override 
	public void onKeyBack()
	{
		// For example, a press at 10000 ms stores 10000 and toasts. A press at 11500 ms (1500 ms
		// later) finishes, while one at 12500 ms (2500 ms later) toasts again and resets the
		// timer.
		if (System.currentTimeMillis() - this.lastTime > 2000)
		{
			this.lastTime = System.currentTimeMillis();
			this.onToast("再点一次退出当前应用！");
		}
		else
		{
			this.finish();
		}
	}
	
	public void onInitView()
	{
		this.mViewPager = this.findViewById(R.id.mainViewPager);
		//导航栏ViewPager初始化
		final List<Fragment> fgLists = new ArrayList<Fragment>(4);
		fgLists.add(new HomeFragment());
		fgLists.add(new HelpFragment());
		fgLists.add(new OrderFragment());
		fgLists.add(new UserFragment());
		// getItem returns the same pre-built instances each time instead of creating new ones.
		FragmentPagerAdapter mFgAdapter = new FragmentPagerAdapter(this.getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT){
			@Override
			public int getCount()
			{
				return fgLists.size();
			}

			@NonNull
			@Override
			public Fragment getItem(int position)
			{
				return fgLists.get(position);
			}
		};//设置viewpager适配器
		this.mViewPager.setAdapter(mFgAdapter);
		// A limit of 4 is more than the three neighbours four pages can have, so every fragment
		// stays alive once created.
		this.mViewPager.setOffscreenPageLimit(4);//缓存数
		//导航栏按键事件绑定
		BottomNavigationView nav = this.findViewById(R.id.NavigationBar);
		nav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener()
		{
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem menu)
			{
				int id = menu.getItemId();
				boolean bcheck = false;
				switch (id)
				{
					case R.id.icon_home:
						// The false argument switches pages without a scroll animation.
						MainActivity.this.mViewPager.setCurrentItem(0,false);
						bcheck = true;
						break;
					case R.id.icon_help:
						MainActivity.this.mViewPager.setCurrentItem(1,false);
						bcheck = true;
						break;
					case R.id.icon_order:
						MainActivity.this.mViewPager.setCurrentItem(2,false);
						bcheck = true;
						break;
					case R.id.icon_user:
						MainActivity.this.mViewPager.setCurrentItem(3,false);
						bcheck = true;
						break;
				}
				// Returns false for any other id, so the navigation bar does not mark that item as
				// selected.
				return bcheck;
			}
		});
		
		// Result ignored here; the call is made for its side effects inside User.onGetUserInfo.
		User.onGetUserInfo(this,new LoadCallback(){
			@Override
			public void onLoad(int code, String msg)
			{
			}
		});
	}
}
