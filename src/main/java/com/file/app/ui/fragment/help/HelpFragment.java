/*
 * Shows the help list: initView attaches a HelpAdapter to the ListView, passes that adapter to
 * HelpApi.loadHelpList, and uses setList to switch between the list and the empty-state image.
 * setList runs once right after the adapter is attached and again from the load callback, whatever
 * code that callback reports. Tapping a row opens its content in WebActivity.
 */
package com.file.app.ui.fragment.help;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import app.api.HelpApi;

import com.file.app.R;
import com.file.app.ui.activity.WebActivity;
import com.file.app.uibase.BaseActivity;
import com.file.app.uibase.BaseFragement;

import app.callback.LoadCallback;

public class HelpFragment extends BaseFragement {
    public  ListView helplist=null;
    public  HelpAdapter helpAdapter;
    public ImageView no_list;
    public HelpFragment() {
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_help;
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void initView() {
        AppCompatTextView title=mView.findViewById(R.id.title);
        title.setText("案例");
        no_list=mView.findViewById(R.id.no_list);
        helplist=mView.findViewById(R.id.help_list);
       helpAdapter=new HelpAdapter(this.mContext);
       helplist.setAdapter(helpAdapter);
       // The adapter was just created with no rows, so this first pass shows no_list until the
       // load callback checks again.
       setList();
       helplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               HelpItem helpItem=(HelpItem)parent.getItemAtPosition(position);
               // The host context must be a BaseActivity or this cast throws. The item comes from
               // the position because getItemId always returns 0.
               WebActivity.openWebView((BaseActivity) mContext, null, helpItem.getContent(),helpItem.getTitle());
           }
       });
        HelpApi.loadHelpList(mContext, helpAdapter, new LoadCallback() {
            @Override
            public void onLoad(int code, String str) {
                setList();
            }
        });
    }
    public  void setList(){
        // A count of zero, including a null list inside the adapter, hides the list and shows the
        // empty-state image.
        if(helpAdapter.getCount()<=0){
            helplist.setVisibility(View.GONE);
            no_list.setVisibility(View.VISIBLE);
        }else{
            no_list.setVisibility(View.GONE);
            helplist.setVisibility(View.VISIBLE);
        }
    }
}
