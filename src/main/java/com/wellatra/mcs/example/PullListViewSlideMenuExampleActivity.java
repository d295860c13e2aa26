/*
 * Demonstrates a PullListView in slide-menu mode. initUI fills 16 MessageItems, attaches
 * TestAdapter and enables pull-to-refresh and load-more, with this activity as the listener.
 * TestAdapter builds each row as a SlideListItemMenuLayout holding a content view and a menu view,
 * and caches the row's children in a ViewHolder stored as its tag. A pull to refresh replaces the
 * list with 50 items and stops the refresh indicator, while load-more adds nothing. Item clicks
 * and each row's edit button only show toasts.
 */
package com.wellatra.mcs.example;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.base.widget.pull.listView.SlideListItemMenuLayout;
import com.wellatra.mcs.R;

import java.util.ArrayList;
import java.util.List;

public class PullListViewSlideMenuExampleActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullListView.IPullListViewListener {

    private PullListView listView;
    private TestAdapter adapter;
    private List<MessageItem> messages = new ArrayList<MessageItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_slide_menu_list);
        initUI();
        // The data is built locally with no loading step, so the progress bar is hidden right
        // after setup.
        hideProgressBar();
    }

    @Override
    protected void initUI() {
        listView = (PullListView) findViewById(R.id.listView);
        for (int i = 0; i < 16; i++) {
            MessageItem item = new MessageItem();
            item.text = "item " + i;
            messages.add(item);
        }
        adapter = new TestAdapter();
        listView.setSlideMenuEnable(); //set listView to slid mode
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullListViewListener(this); //add Listener
    }

    @Override
    public void onBackPressed() {
        // Broadcasts action_activity_back_finish before the default back handling runs.
        sendBroadcast(new Intent("action_activity_back_finish"));
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(this, "onItemClick " + position, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // The reload is synchronous, so the refresh indicator can be stopped immediately
        // afterwards.
        reloadMessages();
        listView.stopRefresh();
    }

    /**
     * Load-more is enabled in initUI, but this callback adds no items.
     */
    @Override
    public void onLoadMore(int type) {
    }

    private void reloadMessages() {
        // Cleared first so a refresh replaces items instead of appending; the list goes from 16 to
        // 50 entries and stays at 50 on every later refresh.
        messages.clear();
        for (int i = 0; i < 50; i++) {
            MessageItem item = new MessageItem();
            item.text = "item " + i;
            messages.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Static and holding only views, so it keeps no reference to the activity; one is created per
     * new row and reused whenever that row is recycled.
     */
    static class ViewHolder {
        public SlideListItemMenuLayout slideMenu;
        public TextView messageView;
        public Button editButton;

        ViewHolder(SlideListItemMenuLayout view) {
            slideMenu = view;
            editButton = (Button) view.findViewById(R.id.edit);
            messageView = (TextView) view.findViewById(R.id.msg);
        }
    }

    class MessageItem {
        public String text;
    }

    class TestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they do not follow an item when the list is cleared and
            // rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView can only be a row this adapter built earlier, so it is cast directly;
            // null means a new row has to be assembled.
            SlideListItemMenuLayout view = (SlideListItemMenuLayout) convertView;
            ViewHolder holder = null;

            if (view == null) {
                view = new SlideListItemMenuLayout(PullListViewSlideMenuExampleActivity.this);
                View contentView = getLayoutInflater().inflate(R.layout.list_item_slide_content_test, null);
                view.setContentView(contentView);
                View menuView = getLayoutInflater().inflate(R.layout.list_item_slide_menu_test, null);
                view.setMenuView(menuView);

                holder = new ViewHolder(view);
                // add slide Listener
                view.setOnSlideListener(listView);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Called on every bind, whether the row is new or recycled, before the row shows its
            // item.
            holder.slideMenu.shrink();
            // A new listener is set on each bind and replaces the one left from the row's previous
            // use.
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(PullListViewSlideMenuExampleActivity.this, "edit", Toast.LENGTH_SHORT).show();
                }
            });

            MessageItem item = (MessageItem) getItem(position);
            holder.messageView.setText(item.text);
            return view;
        }

    }
}
