/*
 * Shows one news column. The column is parsed from the extended JSON argument, and its news is
 * fetched on a task and listed one title per row. A tap opens NewsContentActivity for that
 * position. While resumed and not hidden, the page registers with NewsApplication as the dialog
 * for pushed news and clears its column's red point. Pausing or hiding unregisters it only if it
 * is still the registered one.
 */
package com.jh.news.v4.newui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.news.com.message.AppMessage;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;
import com.template.SocketMessageControler;

import java.util.ArrayList;
import java.util.List;

/** A news column's page: its news from the news service, one title a row; while it shows, pushed news comes in its dialog. */
public class NewsColumnFragment extends Fragment implements ToastNewsDialogImpl {
	/**
	 * Shared by the task and the click listener. Row positions index this list, so it must always
	 * be refilled together with the adapter.
	 */
	private final List<ReturnNewsDTO> news = new ArrayList<ReturnNewsDTO>();
	private SideiItemDto column;

	/**
	 * The JSON is stored in the arguments, which the system keeps when it recreates the fragment.
	 */
	public static NewsColumnFragment newInstance(String extended) {
		NewsColumnFragment fragment = new NewsColumnFragment();
		Bundle bundle = new Bundle();
		bundle.putString("extended", extended);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Parsed on every view creation. column is set here, and the click listener, the task and
		// showing all read it.
		column = GsonUtil.parseMessage(getArguments().getString("extended"), SideiItemDto.class);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		final TextView note = new TextView(getActivity());
		note.setText("加载中...");
		final ListView list = new ListView(getActivity());
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes news directly because the adapter holds one title per item in
				// the same order.
				NewsContentActivity.startNewsContentActivity(getActivity(), news, position, column.getPartName(), "column", null);
			}
		});
		root.addView(note);
		root.addView(list);
		// The column's news is requested once per view creation, with a body such as
		// {"partId":"p1"}.
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			private List<ReturnNewsDTO> answer;

			@Override
			public void doTask() throws JHException {
				JsonObject request = new JsonObject();
				request.addProperty("partId", column.getPartId());
				answer = GsonUtil.parseList(new JHHttpClient().request(
						PublicUrls.getColumnNews(), request.toString()),
						ReturnNewsDTO.class);
			}

			@Override
			public void success() {
				// news and adapter are cleared and refilled in the same order, so a tap on row 0
				// opens answer.get(0).
				news.clear();
				news.addAll(answer);
				adapter.clear();
				for (ReturnNewsDTO item : answer) {
					adapter.add(item.getTitle());
				}
				// The note switches to the empty-column text and shows only when nothing came
				// back; with 3 items it is hidden.
				note.setText("该栏目暂无新闻");
				note.setVisibility(news.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void fail(String errorMessage) {
				// On failure the note stays visible with the failure text, and the list keeps
				// whatever it held.
				note.setText("新闻加载失败");
			}
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A hidden fragment is resumed too, so registration also checks isHidden.
		showing(!isHidden());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing always unregisters, whatever the hidden state.
		showing(false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		showing(!hidden);
	}

	/** Pushed news shows in this page's dialog while the page shows; its column's news is seen, so its red point goes out. */
	private void showing(boolean showing) {
		if (showing) {
			NewsApplication.getInstance().setNewsDialogImpl(this);
			SocketMessageControler.columnRedPoint(column.getPartId(), false);
		} else if (NewsApplication.getInstance().getNewsDialogImpl() == this) {
			NewsApplication.getInstance().setNewsDialogImpl(null);
		}
	}

	@Override
	public void receivedNews(final AppMessage message) {
		// The button passes the message to NewsApplication to open it; the dialog has no other
		// button.
		new AlertDialog.Builder(getActivity()).setTitle(message.getTitle()).setMessage(message.getSummary())
				.setPositiveButton("查看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						NewsApplication.getInstance().immediatelyView(getActivity(), message);
					}
				}).show();
	}
}
