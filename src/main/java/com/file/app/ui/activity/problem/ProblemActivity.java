/*
 * Shows the FAQ screen: a titled page with a back arrow and a list whose adapter is filled by
 * ProblemApi.loadProblemList. Tapping a row opens WebActivity with that item's content and title.
 * When the load callback runs, the list or the empty view is shown, depending on how many rows the
 * adapter then holds.
 */
package com.file.app.ui.activity.problem;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.file.app.R;
import com.file.app.ui.activity.WebActivity;
import com.file.app.uibase.BaseActivity;

import app.api.ProblemApi;

/**
 * FAQ: the questions from the server; a tap shows the answer.
 */
public class ProblemActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        AppCompatTextView title = findViewById(R.id.app_title);
        title.setText("常见问题");
        AppCompatImageView back = findViewById(R.id.app_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> onKeyBack());
        ListView problem_list = findViewById(R.id.problem_list);
        View no_list = findViewById(R.id.no_list);
        ProblemAdapter adapter = new ProblemAdapter(this);
        problem_list.setAdapter(adapter);
        problem_list.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped position indexes the adapter's list directly, because BaseListAdapter
            // keeps one item per row in list order.
            ProblemItem item = adapter.getItem(position);
            WebActivity.openWebView(this, null, item.getContent(), item.getTitle());
        });
        ProblemApi.loadProblemList(this, adapter, (code, msg) -> {
            // The callback ignores code and msg and decides on the row count alone. With 0 rows
            // no_list is shown and the list hidden; with any rows it is the reverse.
            no_list.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            problem_list.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * The back arrow calls this too, so both ways out end in onFinishActivity.
     */
    @Override
    public void onKeyBack() {
        onFinishActivity();
    }
}
