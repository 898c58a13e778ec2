/*
 * Lists the office documents stored in the database, passes a long-pressed document's path to
 * QbSdk, and copies the checked rows into the app's document folder. onCreate sets the layout and
 * runs onInit, which binds the views, attaches an OfficeAdapter, fills it through
 * loadRecoveredFiles and wires the back button, the select-all box and the export button. Export
 * runs on a worker thread that reads the checked positions, then returns to the UI thread to clear
 * the choices and close the progress dialog. After that, a failure shows a toast and success opens
 * the result screen with the export path.
 */
package com.file.app.ui.activity.office;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.file.app.R;
import com.file.app.ui.activity.DeriveActivity;
import com.file.app.ui.activity.office.adapter.OfficeAdapter;
import com.file.app.ui.activity.office.item.OfficeItem;
import com.file.app.uibase.BaseActivity;
import com.tencent.smtt.sdk.QbSdk;

import app.config.AppConfig;

import app.db.DatabaseManager;

import app.callback.LoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.FileUtils;

import org.xutils.ex.DbException;

import android.webkit.ValueCallback;

public class RecoverOfficeActivity extends BaseActivity {

	public OfficeAdapter adapter = null;
	public ImageView no_list = null;
	public ListView listView = null;

	/**
	 * Reloads every OfficeItem row from the database into the adapter, then sets the empty view
	 * and the title. A null result keeps the previous list, and on a DbException only the trace is
	 * printed.
	 */
	public void loadRecoveredFiles() {
	  	try {
			List<OfficeItem> list = DatabaseManager.getDb().findAll(OfficeItem.class);
			if (list != null) {
				// The cast requires findAll to return an ArrayList, or a ClassCastException is
				// thrown here.
				adapter.setList((ArrayList<OfficeItem>) list);
			}

			AppCompatTextView txt_title = findViewById(R.id.txt_title);
			int count = adapter.getCount();
			String result;

			// With zero items no_list replaces the list and the title has no count; with 5 items
			// the title reads 已恢复5个文本.
			if (adapter.getCount() <= 0) {
				no_list.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				result = "已恢复文本";
			} else {
				no_list.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				result = "已恢复" + count + "个文本";
			}
			txt_title.setText(result);
		} catch (DbException e) {
		  e.printStackTrace();
		}
  	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_offices);
        onInit();
	}

	@Override
	public void onKeyBack() {
		onFinishActivity();
	}

	public void onInit() {
		AppCompatImageView txt_back = findViewById(R.id.txt_back);
		txt_back.setVisibility(View.VISIBLE);
		txt_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
                onKeyBack();
			}
        });

        no_list = findViewById(R.id.no_list);
        listView = findViewById(R.id.listView);
        adapter = new OfficeAdapter(this);
        listView.setAdapter(adapter);
		// This call must come after the adapter is created and attached, because
		// loadRecoveredFiles fills and counts it.
		loadRecoveredFiles();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {

        	}
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        	// The long press builds a map of two boolean flags, passes it to QbSdk.H, then passes
        	// the row's path to QbSdk.p with a callback that ignores its value; returning false
        	// leaves the press unconsumed.
        	public boolean onItemLongClick(AdapterView<?> parent, View item, int position, long id) {
        		OfficeItem bean = (OfficeItem) parent.getItemAtPosition(position);
        		HashMap<String, Object> params = new HashMap<>();
				params.put("use_speedy_classloader", true);
				params.put("use_dexloader_service", true);
				QbSdk.H(params);
				QbSdk.p(RecoverOfficeActivity.this, bean.getPath(), new ValueCallback<Boolean>() {
					public void onReceiveValue(Boolean arg0) {

					}
				});
				return false;
        	}
        });

		final TextView txt_undertitle = findViewById(R.id.txt_undertitle);
		// This text is reused as the content extra for the result screen after a successful
		// export.
		txt_undertitle.setText(String.format("导出路径：手机存储/%s/文档", AppConfig.appDirName));

		CheckBox cb_box = findViewById(R.id.cb_box);
		// Select-all toggle: it sets every current row's checked state to match the box.
		cb_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					for (int i = 0; i < adapter.getCount(); i++) {
						listView.setItemChecked(i, true);
					}
				} else {
					for (int i = 0; i < adapter.getCount(); i++) {
						listView.setItemChecked(i, false);
					}
				}
			}
        });

		TextView txt_put = findViewById(R.id.txt_put);
		txt_put.setText("立即导出");
		txt_put.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				/**
				 * 判断是否有选中的资源
				 * true：导出资源
				 * false：提示需要选中的资源
				 */
				if (listView.getCheckedItemCount() > 0) {
					showProgressDialog("正在导出...");
					// The positions are taken before the worker starts; any position not in the
					// array reads as false.
					final SparseBooleanArray checked = listView.getCheckedItemPositions();
					new Thread(new Runnable() {
						public void run() {
							// Only checked rows are copied, each into officeDir under its own
							// name. A failed copy is logged and the loop goes on to the next row;
							// the export then ends with a toast in place of the result screen.
							final boolean[] failed = {false};
							for (int i = listView.getCount() - 1; i >= 0; i--) {
								if (checked.get(i)) {
									OfficeItem bean = adapter.getItem(i);
									try {
										// The destination is officeDir joined directly to the item
										// name, so officeDir must end with a path separator.
										FileUtils.copyFile(bean.getPath(), AppConfig.officeDir + bean.getName());
									} catch (Exception e) {
										e.printStackTrace();
										failed[0] = true;
									}
								}
							}
							// Choices are cleared and the rows redrawn on the UI thread, then
							// hideProgressDialog gets 500 and a callback that chooses between the
							// toast and the result screen.
							runOnUiThread(new Runnable() {
								public void run() {
									listView.clearChoices();
									adapter.notifyDataSetChanged();
									hideProgressDialog(500, new LoadCallback() {
										public void onLoad(int action, String result) {
											// A single failed copy is enough to show the failure
											// toast, even if the other rows were copied.
											if (failed[0]) {
												onToast("导出失败！");
												return;
											}
											Intent intent = new Intent(RecoverOfficeActivity.this, DeriveActivity.class);
											intent.putExtra("content", txt_undertitle.getText().toString());
											startActivity(intent, false);
										}
									});
								}
							});
						}
					}).start();
				} else {
					onToast("您未选择要导出的资源！");
				}
			}
        });
	}

	/**
	 * For "docs/report.v2.docx" it returns "docx"; with no dot, lastIndexOf gives -1, so the whole
	 * string is returned.
	 */
	private String parseFormat(String url) {
		//取文件路径中最后一个点之后的部分作为后缀名
		return url.substring(url.lastIndexOf(".") + 1);
	}

}
