/*
 * Walks the quick-reply screens reached from the settings tab. It checks that each group or reply
 * add, rename, change and delete reaches the server with the right query parameters, and that a
 * refused delete changes nothing. setUp stores a LoginType 2 login and answers
 * AppQuickReplyFolderAndAll with two groups holding three replies, so the synced tests start from
 * that list. Each edit screen is reached through next. Tests wait on the request through last and
 * on isFinishing before reading CyyDB, because the outcome arrives only after the looper runs. The
 * last test turns sync off first and checks that rows stay local as type 0 while nothing goes to
 * the server.
 */
package com.hs.wellatra.settingcyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.hs.wellatra.HsStandIns.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.wellatra.HsStandIns;
import com.hs.wellatra.R;
import com.hs.wellatra.ShadowSandboxPackageManager;
import com.hs.wellatra.WellatraMainGroupActivity;
import com.hs.wellatra.chatting.WellatraChattingActivity;
import com.hs.wellatra.childactivities.ChildSettingActivity;
import com.hs.wellatra.database.CyyDB;
import com.hs.wellatra.database.LockCustomersDB;
import com.hs.wellatra.entities.CyyGroup;
import com.hs.wellatra.entities.CyyItem;
import com.hs.wellatra.message.MessageSenderService;
import com.hs.wellatra.utils.Util;

import java.util.List;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Quick replies from the settings tab: the server's groups and replies, their edits, and the chat's panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxPackageManager.class)
public class SettingCyyActivityTest {
    /**
     * Code 200 is the success answer, on which the edit screens finish.
     */
    private static final String OK = "{\"code\":200,\"msg\":\"\",\"data\":null}";
    /**
     * Code 300 is a refusal, used to show that a failed delete keeps both the group and its
     * screen.
     */
    private static final String REFUSED = "{\"code\":300,\"msg\":\"no\",\"data\":null}";
    private HsStandIns standIns;
    private Application app;
    private ChildSettingActivity page;
    private CyyDB cyyDB;
    /**
     * Kept so a test can drive the list screen's lifecycle after setup, as the sync-off test does
     * with pause and resume.
     */
    private org.robolectric.android.controller.ActivityController<SettingCyyActivity> quickReplies;

    /**
     * Details is pasted into the JSON unescaped, so the text must hold no quote or backslash.
     */
    private static String reply(int id, String text) {
        return "{\"Id\":" + id + ",\"AId\":1,\"CustomerServiceUserId\":2,\"Details\":\"" + text + "\",\"Sort\":0,\"AddTime\":\"\"}";
    }

    /**
     * A group has the reply fields plus QuickReplys, its replies joined by commas; with no replies
     * the array is empty.
     */
    private static String group(int id, String text, String... replies) {
        return "{\"Id\":" + id + ",\"AId\":1,\"CustomerServiceUserId\":2,\"Details\":\"" + text + "\",\"Sort\":0,\"AddTime\":\"\","
                + "\"QuickReplys\":[" + String.join(",", replies) + "]}";
    }

    @Before
    public void setUp() throws Exception {
        standIns = new HsStandIns();
        app = RuntimeEnvironment.getApplication();
        cyyDB = new CyyDB(app);
        // a login of the second type, whose quick replies are the server's (set_sync_pc 1)
        HsStandIns.storeLogin(app, standIns.login(0, HsStandIns.account(1, 2, "Shop A")).replace("\"LoginType\":1", "\"LoginType\":2"));
        standIns.api.answer("GetLockingWaitNewMsg", "{\"code\":200,\"msg\":\"\",\"data\":{\"CustomerMarks\":[],\"LockCustomers\":[]}}");
        // Group 11 holds replies 101 and 102, and group 12 holds 103, so the list shows two groups
        // and three replies; these ids return in the Id and ParentId asserts below.
        standIns.api.answer("AppQuickReplyFolderAndAll", "{\"code\":200,\"msg\":\"\",\"data\":["
                + group(11, "Greetings", reply(101, "Hello!"), reply(102, "Welcome back.")) + "," + group(12, "Closing", reply(103, "Bye.")) + "]}");
        WellatraMainGroupActivity main = Robolectric.buildActivity(WellatraMainGroupActivity.class).setup().get();
        main.findViewById(R.id.tab_text_3).performClick();
        // The settings tab lives in the LocalActivityManager under "setting".
        page = (ChildSettingActivity) main.getLocalActivityManager().getActivity("setting");
    }

    @After
    public void tearDown() throws Exception {
        standIns.shutdown();
    }


    /** The quick-reply screen from the settings tab, once its sync (if any) has been shown. */
    private SettingCyyActivity openQuickReplies(boolean synced) throws Exception {
        // The click only queues the intent; the screen is then built from it so it receives what
        // the tab sent.
        page.findViewById(R.id.setting_cyy_layout).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        quickReplies = Robolectric.buildActivity(SettingCyyActivity.class, intent).setup();
        SettingCyyActivity screen = quickReplies.get();
        // With sync on, the list fills only once the server answer is handled, so this waits for
        // both groups. With sync off, no fetch is expected, so there is nothing to wait for.
        if (synced) {
            ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.setting_cyy_listview);
            HsStandIns.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        }
        return screen;
    }

    private HttpUrl last(String method) throws Exception {
        // Waits until the method has been called at least once, then returns the URL of the latest
        // call, whose query string carries the parameters the tests check.
        HsStandIns.idleUntil(() -> standIns.api.last(method) != null);
        return standIns.api.last(method).getRequestUrl();
    }

    private List<CyyGroup> groups(int type) {
        // Type 1 rows are those filled by the server sync and type 0 those kept only on the
        // device, as the tests below show.
        return cyyDB.listGroups(1, type);
    }

    private List<CyyItem> replies(int type) {
        return cyyDB.listAllChilds(1, type);
    }

    @Test
    public void syncFillsTheListAndTheChatsQuickReplyPanel() throws Exception {
        SettingCyyActivity screen = openQuickReplies(true);
        // CId 2 is the second number passed to HsStandIns.account in setUp.
        assertEquals("2", last("AppQuickReplyFolderAndAll").queryParameter("CId"));
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.setting_cyy_listview);
        // getGroupView is called directly with no view to reuse, just to read the count label:
        // group 0 has replies 101 and 102, so it shows 2.
        TextView count = (TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.cyyexpandable_groupnum);
        assertEquals("2", count.getText().toString());
        // Child 0 of group 1 is reply 103, the only one in the second group.
        assertEquals("Bye.", ((CyyItem) list.getExpandableListAdapter().getChild(1, 0)).getDetail());
        // All three synced replies are stored as type 1.
        assertEquals(3, replies(1).size());

        // the chat of a locked customer offers them
        HsStandIns.storeCustomers(app);
        // The chat binds to MessageSenderService; handing this instance's binder to the shadow
        // makes bindService connect the chat to it.
        MessageSenderService sender = Robolectric.buildService(MessageSenderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageSenderService.class), sender.onBind(new Intent()));
        WellatraChattingActivity chat = Robolectric.buildActivity(WellatraChattingActivity.class, new Intent(app, WellatraChattingActivity.class)
                .putExtra("item", Util.lockCustomer_2(new LockCustomersDB(app).getItemByOpenId(1, "o1")))).setup().get();
        chat.findViewById(R.id.chatting_cyy).performClick();
        ListView panel = (ListView) chat.findViewById(R.id.chatting_cyy_listview);
        // The panel lists replies without group rows: three rows for 101, 102 and 103.
        assertEquals(3, panel.getAdapter().getCount());
        // Position 2 is the third reply, 103, whose text lands in the message box.
        panel.performItemClick(null, 2, 0);
        assertEquals("Bye.", ((EditText) chat.findViewById(R.id.chatting_msg)).getText().toString());
    }

    @Test
    public void groupsAreAddedRenamedAndDeletedOnTheServer() throws Exception {
        SettingCyyActivity screen = openQuickReplies(true);
        screen.findViewById(R.id.setting_cyy_addgroup).performClick();
        SettingCyyGroupAddActivity add = next(SettingCyyGroupAddActivity.class);
        ((EditText) add.findViewById(R.id.cyy_group_add_text)).setText("Offers for you now");
        // "Offers for you now" has 18 characters, over the 10 allowed, so the save stops before
        // any request; AddQuickReply only gets an answer afterwards.
        add.findViewById(R.id.common_toplayout_right).performClick();
        assertNull("more than 10 characters are refused", standIns.api.last("AddQuickReply"));
        standIns.api.answer("AddQuickReply", OK);
        ((EditText) add.findViewById(R.id.cyy_group_add_text)).setText("Offers");
        add.findViewById(R.id.common_toplayout_right).performClick();
        assertEquals("Offers", last("AddQuickReply").queryParameter("Details"));
        // IsFolder 1 marks a group; replies are sent with 0.
        assertEquals("1", last("AddQuickReply").queryParameter("IsFolder"));
        HsStandIns.idleUntil(add::isFinishing);
        // The new group is stored after the two synced ones, so it sits at index 2.
        assertEquals("Offers", groups(1).get(2).getDetail());

        // a long press on the first group edits it
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.setting_cyy_listview);
        // The long-press listener is called directly; with no group expanded, position 0 is the
        // first group, 11.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        SettingCyyGroupEditActivity edit = next(SettingCyyGroupEditActivity.class);
        assertEquals("Greetings", ((EditText) edit.findViewById(R.id.cyy_group_edit_text)).getText().toString());
        standIns.api.answer("ChangeQuickReply", OK);
        ((EditText) edit.findViewById(R.id.cyy_group_edit_text)).setText("Hello");
        edit.findViewById(R.id.common_toplayout_right).performClick();
        // The rename is sent by Id; the stored name changes only after the OK answer.
        assertEquals("11", last("ChangeQuickReply").queryParameter("Id"));
        HsStandIns.idleUntil(edit::isFinishing);
        assertEquals("Hello", groups(1).get(0).getDetail());

        // Position 1 is the second group, 12, since the first is still collapsed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        SettingCyyGroupEditActivity delete = next(SettingCyyGroupEditActivity.class);
        standIns.api.answer("DelQuickReply", REFUSED);
        delete.findViewById(R.id.cyy_group_delete).performClick();
        assertEquals("12", last("DelQuickReply").queryParameter("Id"));
        // Runs the queued main-thread work so the refusal has been handled before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse("a refused delete keeps the group", delete.isFinishing());
        assertEquals(3, groups(1).size());
        standIns.api.answer("DelQuickReply", OK);
        // The same screen is clicked again, now with an OK answer registered.
        delete.findViewById(R.id.cyy_group_delete).performClick();
        HsStandIns.idleUntil(delete::isFinishing);
        assertEquals(2, groups(1).size());
    }

    @Test
    public void repliesAreAddedToAChosenGroupChangedAndDeletedOnTheServer() throws Exception {
        SettingCyyActivity screen = openQuickReplies(true);
        screen.findViewById(R.id.setting_cyy_addchild).performClick();
        SettingCyyChildActivity add = next(SettingCyyChildActivity.class);
        // The group row opens a chooser for a result; the test builds the chooser from that intent
        // and hands its result back with receiveResult.
        add.findViewById(R.id.cyy_child_group_layout).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        SettingCyyGroupChooseActivity choose = Robolectric.buildActivity(SettingCyyGroupChooseActivity.class, pick).setup().get();
        ListView groups = (ListView) choose.findViewById(R.id.cyy_addchild_choosegroup_listview);
        groups.performItemClick(null, 1, 0);
        assertTrue(((CyyGroup) groups.getAdapter().getItem(1)).getSort() == 200);
        choose.findViewById(R.id.common_toplayout_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Delivers RESULT_OK with the chooser's result intent to the add screen, which then shows
        // the chosen group's name.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("Closing", ((TextView) add.findViewById(R.id.cyy_child_group)).getText().toString());

        standIns.api.answer("AddQuickReply", OK);
        ((EditText) add.findViewById(R.id.cyy_child_text)).setText("See you soon.");
        add.findViewById(R.id.common_toplayout_right).performClick();
        assertEquals("See you soon.", last("AddQuickReply").queryParameter("Details"));
        // ParentId 12 is the group picked at position 1.
        assertEquals("12", last("AddQuickReply").queryParameter("ParentId"));
        assertEquals("0", last("AddQuickReply").queryParameter("IsFolder"));
        HsStandIns.idleUntil(add::isFinishing);
        // Four replies: the three synced ones plus this one.
        assertEquals(4, replies(1).size());

        // a tap on a reply edits it
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.setting_cyy_listview);
        // With group 0 expanded, flat positions are 0 for the group, 1 for reply 101 and 2 for
        // reply 102, so this opens 102.
        list.expandGroup(0);
        list.performItemClick(null, 2, 0);
        SettingCyyChildActivity edit = next(SettingCyyChildActivity.class);
        assertEquals("Welcome back.", ((EditText) edit.findViewById(R.id.cyy_child_text)).getText().toString());
        assertEquals("Greetings", ((TextView) edit.findViewById(R.id.cyy_child_group)).getText().toString());
        standIns.api.answer("ChangeQuickReply", OK);
        ((EditText) edit.findViewById(R.id.cyy_child_text)).setText("Welcome!");
        edit.findViewById(R.id.common_toplayout_right).performClick();
        assertEquals("102", last("ChangeQuickReply").queryParameter("Id"));
        // ParentId stays 11 because the group was left as it was.
        assertEquals("11", last("ChangeQuickReply").queryParameter("ParentId"));
        HsStandIns.idleUntil(edit::isFinishing);
        // listChilds takes a list of groups; with only the first group, get(0) is that group's
        // replies and get(1) is its second, reply 102.
        assertEquals("Welcome!", cyyDB.listChilds(1, groups(1).subList(0, 1), 1).get(0).get(1).getDetail());

        // The first group is still expanded, so position 1 is reply 101.
        list.performItemClick(null, 1, 0);
        SettingCyyChildActivity delete = next(SettingCyyChildActivity.class);
        standIns.api.answer("DelQuickReply", OK);
        delete.findViewById(R.id.cyy_child_delete).performClick();
        assertEquals("101", last("DelQuickReply").queryParameter("Id"));
        HsStandIns.idleUntil(delete::isFinishing);
        // Back to three, the four minus the deleted one.
        assertEquals(3, replies(1).size());
    }

    @Test
    public void withSyncOffQuickRepliesStayOnThisDevice() throws Exception {
        ((android.widget.CompoundButton) page.findViewById(R.id.setting_tbdncyy_check)).setChecked(false);
        SettingCyyActivity screen = openQuickReplies(false);
        screen.findViewById(R.id.setting_cyy_addgroup).performClick();
        SettingCyyGroupAddActivity add = next(SettingCyyGroupAddActivity.class);
        ((EditText) add.findViewById(R.id.cyy_group_add_text)).setText("Mine");
        add.findViewById(R.id.common_toplayout_right).performClick();
        // Saved on the device and finished before returning, with no request.
        assertTrue(add.isFinishing());
        // The group is stored as type 0, the local kind.
        assertEquals("Mine", groups(0).get(0).getDetail());
        quickReplies.pause().resume();

        screen.findViewById(R.id.setting_cyy_addchild).performClick();
        SettingCyyChildActivity reply = next(SettingCyyChildActivity.class);
        reply.findViewById(R.id.cyy_child_group_layout).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        SettingCyyGroupChooseActivity choose = Robolectric.buildActivity(SettingCyyGroupChooseActivity.class, pick).setup().get();
        ((ListView) choose.findViewById(R.id.cyy_addchild_choosegroup_listview)).performItemClick(null, 0, 0);
        choose.findViewById(R.id.common_toplayout_right).performClick();
        shadowOf(reply).receiveResult(pick, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        ((EditText) reply.findViewById(R.id.cyy_child_text)).setText("One moment please.");
        reply.findViewById(R.id.common_toplayout_right).performClick();
        assertTrue(reply.isFinishing());
        assertEquals("One moment please.", replies(0).get(0).getDetail());

        // Lets pending main-thread work finish, so any late request would already be recorded
        // before the null checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(standIns.api.last("AppQuickReplyFolderAndAll"));
        assertNull(standIns.api.last("AddQuickReply"));
        // Type 1 stays empty: with sync off before the screen opened, setUp's server groups were
        // never fetched.
        assertTrue(groups(1).isEmpty());
    }
}
