/*
 * Tests searching from the customer-service tab: the search activity asks the server's
 * searchContact for contacts and the locally stored messages for chat history, and a found contact
 * opens a chat with its params. setUp answers both reception lists and searchContact, and stores
 * one received text from fan8 through ChatUtils.handleReceivedMsg. It then places a new main
 * fragment in ChatTestSupport.Host before building that host. The second test calls
 * DBUtils.searchChatMsgVOs directly on the stored messages.
 */
package com.wellatra.chat.activity;

import static com.wellatra.chat.ChatTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.widget.SearchBar;
import com.wellatra.chat.ChatTestSupport;
import com.wellatra.chat.fragment.MicroClientServiceMainFragment;
import com.wellatra.chat.utils.ChatUtils;
import com.wellatra.chat.utils.DBUtils;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.chat.vo.MsgSearcherVO;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class ContactsAndMsgSearcherActivityTest {
    private ChatTestSupport support;
    /**
     * Host activity that shows the main fragment assigned to its static field.
     */
    private ActivityController<ChatTestSupport.Host> tabController;
    /**
     * Set only by the test that opens the search screen; tearDown checks it for null.
     */
    private ActivityController<ContactsAndMsgSearcherActivity> searchController;

    @Before
    public void setUp() throws Exception {
        support = new ChatTestSupport();
        support.backend.answer("/storeapp/kfService/API/getFansRecepList", "{\"code\":200,\"data\":{\"list\":[{\"nickName\":\"Ann\",\"token\":\"t1\"}]}}");
        support.backend.answer("/storeapp/kfService/API/getFansWaitList", "{\"code\":200,\"data\":{\"list\":[]}}");
        support.backend.answer("/storeapp/kfService/API/searchContact", "{\"code\":200,\"data\":{\"list\":["
                + "{\"nickName\":\"Tea Lover\",\"wellatraOpenId\":\"w8\",\"fromType\":2,\"recep\":true,\"canContract\":true,\"huanXinId\":\"fan8\"}]}}");
        store("green tea please");
        // Host.fragment is static and is assigned before the host is built, so the host gets a
        // fresh main fragment.
        ChatTestSupport.Host.fragment = MicroClientServiceMainFragment.newInstance();
        tabController = Robolectric.buildActivity(ChatTestSupport.Host.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        if (searchController != null) {
            searchController.pause().stop().destroy();
        }
        tabController.pause().stop().destroy();
        support.shutdown();
    }

    /** Stores a text that Tea Lover (fan8) sent, as a received message is stored. */
    private static void store(String text) throws Exception {
        // The message comes from fan8, nickname Tea Lover, openId w8 and token t8, and is stored
        // as a received message would be.
        ChatUtils.handleReceivedMsg(ChatTestSupport.textFrom("fan8", "Tea Lover", "w8", "t8", text), false);
    }

    private static ListView list(View root) {
        return root.findViewById(R.id.pull_list_view);
    }

    /**
     * Counts real items only: no adapter gives 0, and an adapter count of 3 with one header and
     * one footer gives 1.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void searchingFindsContactsOnTheServerAndMessagesStoredHere() throws Exception {
        final ChatTestSupport.Host host = tabController.get();
        // Waits until the tab fragment has a view containing the llSearch entry point.
        idleUntil(() -> ChatTestSupport.tab(host, true) != null && ChatTestSupport.tab(host, true).getView() != null
                && ChatTestSupport.tab(host, true).getView().findViewById(R.id.llSearch) != null);
        ChatTestSupport.tab(host, true).getView().findViewById(R.id.llSearch).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ContactsAndMsgSearcherActivity.class.getName(), started.getComponent().getClassName());
        searchController = Robolectric.buildActivity(ContactsAndMsgSearcherActivity.class, started).setup();
        final ContactsAndMsgSearcherActivity search = searchController.get();
        SearchBar bar = search.findViewById(R.id.searchBar1);
        bar.et_search.setText("tea");
        // The search is started by the keyboard's search action on the search field, not by a
        // button.
        bar.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        final ListView contacts = list(search.findViewById(R.id.flContacts));
        final ListView messages = list(search.findViewById(R.id.flMsg));
        // One contact from the server answer and one message from the stored "green tea please"
        // are expected.
        idleUntil(() -> rows(contacts) == 1 && rows(messages) == 1);
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/searchContact").getRequestUrl();
        // The typed text is sent as fansName.
        assertEquals("tea", sent.queryParameter("fansName"));
        assertEquals("Tea Lover", ((TextView) contacts.getAdapter().getView(contacts.getHeaderViewsCount(), null, contacts).findViewById(R.id.tvName)).getText().toString());
        // The chat history section is shown because a stored message matched.
        assertEquals(View.VISIBLE, search.findViewById(R.id.llChatHistory).getVisibility());

        contacts.performItemClick(contacts, contacts.getHeaderViewsCount(), 0);
        // The chat params are built from the contact entry: huanXinId becomes oppositeHxId and
        // nickName is kept.
        ChatParamsVO params = (ChatParamsVO) shadowOf(search).getNextStartedActivity().getSerializableExtra("key_chat_params_vo");
        assertEquals("fan8", params.oppositeHxId);
        assertEquals("Tea Lover", params.nickName);
    }

    @Test
    public void aFanIsFoundByItsPlainMatchWhenAnotherMatchHasASmiley() throws Exception {
        // A second message from the same fan contains both "tea" and an expression tag.
        store("more tea [微笑]");
        ArrayList<MsgSearcherVO> found = DBUtils.searchChatMsgVOs("tea");
        // The fan still appears only once, with count 1 and the plain message "green tea please"
        // as its match.
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).count);
        assertEquals("green tea please", found.get(0).msgChat);
    }
}
