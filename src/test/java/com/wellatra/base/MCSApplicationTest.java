/*
 * Checks what the application's start-up leaves behind and how it stores a session and print
 * switches. Each test runs against the application Robolectric created, and a process restart is
 * simulated by clearing the in-memory user or by building a new MCSApplication, so values must
 * come back from stored preferences or the database. Tests share nothing except what a single test
 * writes within its own run.
 */
package com.wellatra.base;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellatra.base.common.db.DBHelper;
import com.wellatra.base.common.db.DatabaseManager;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.PrintSwitchVO;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.common.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MCSApplicationTest {
    /**
     * Robolectric built this application for the test, so its onCreate has already run before any
     * test method starts.
     */
    private final MCSApplication app = (MCSApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startUpRunsWhole() {
        assertSame(app, MCSApplication.getInstance());
        // 60000 ms is the connect timeout the start-up configures, checked on the client it left
        // in OkHttpUtils.sharedClient.
        assertEquals(60000, OkHttpUtils.sharedClient.connectTimeoutMillis());
        // prefs usable without a context, the database open with its contacts table, the POS device service asked for
        SharedPreferencesUtils.saveString("k", "v");
        assertEquals("v", SharedPreferencesUtils.getString2("k"));
        // Opening through DatabaseManager uses the database the start-up created, so the contacts
        // table must already exist without any call from the test.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"table_name_contacts"});
        assertTrue(c.moveToFirst());
        c.close();
        // The shadow records started services instead of running them, and getNextStartedService
        // returns the earliest one still queued.
        assertEquals("cn.zenvavan.service.WeiposService", shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anUpgradeFromVersion1WhileSignedOutGivesEveryAccountsChatTableTheServiceId() {
        // no one signed in, and a version-1 database of two accounts' chats without column_service_id
        app.deleteDatabase("micro_customer_servicers.db");
        // The old schema is built with raw SQLite rather than DBHelper, so only DBHelper's upgrade
        // path can add the missing column.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("micro_customer_servicers.db"), null);
        String[] tables = {"table_name_chat_msg3_7", "table_name_chat_msg4_8"};
        for (String table : tables) {
            old.execSQL("CREATE TABLE " + table + "(id integer primary key autoincrement, column_is_self_send INTEGER,"
                    + "column_msg_from_id text UNIQUE,column_user_info_id text,column_fans_id text,column_frans_type INTEGER,"
                    + "column_msg_status INTEGER,column_msg_json text,column_msg_content text,column_timestamp text,"
                    + "column_local_file_path text,column_msg_type text,column_is_fans_send INTEGER,column_is_read INTEGER)");
        }
        // Version 1 is stored in the file itself, so opening it below through DBHelper at version
        // 2 runs the upgrade from 1 to 2.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new DBHelper(app, "micro_customer_servicers.db", null, 2).getWritableDatabase();
        assertEquals(2, db.getVersion());
        ContentValues message = new ContentValues();
        message.put("column_msg_from_id", "m1");
        message.put("column_service_id", 5);
        for (String table : tables) {
            // insertOrThrow fails if a table lacks column_service_id, so success for both tables
            // proves the upgrade altered every account's chat table while no one was signed in.
            db.insertOrThrow(table, null, message);
        }
        db.close();
        app.deleteDatabase("micro_customer_servicers.db"); // the next test's start-up makes its own
    }

    @Test
    public void theSessionIsReadBackAfterARestart() throws Exception {
        assertFalse(UserInfoUtils.isLoggedIn());
        UserInfoUtils.saveUserInfo(BaseTestSupport.signIn());
        // Saving is asynchronous, so the test keeps idling the main looper until the serialized
        // user appears under key_user_info, and only then drops the in-memory copy.
        await(() -> SharedPreferencesUtils.getString2("key_user_info") != null);
        app.mUserInfo = null; // a new process: only the stored session is left

        // With mUserInfo null, getUserInfo has only the stored JSON to go on, so cid 11 and
        // account aid 22 from signIn must survive the round trip.
        UserInfoVO user = app.getUserInfo();
        assertEquals(11, user.cusId);
        assertEquals(22, user.currentAccoutVO.aid);
        assertTrue(UserInfoUtils.isLoggedIn());
    }

    @Test
    public void printSwitchesAreReadBackAfterARestart() {
        PrintSwitchVO chosen = new PrintSwitchVO();
        chosen.isOpenCrasherDeskSet = false;
        // update stores the chosen switches, and the new MCSApplication below has to read them
        // back from storage.
        PrintSwitchVO.update(chosen);

        PrintSwitchVO read = new MCSApplication().getPrintSwitchVO(); // a new process reads what was stored
        assertFalse(read.isOpenCrasherDeskSet);
        // The switch that was never touched reads back true, so only the changed value differs
        // from a new PrintSwitchVO.
        assertTrue(read.isOpenScanDestroySet);
    }

    @Test
    public void aMultiStoreSessionKeepsOnlyTheStoreAccount() throws Exception {
        // User type 2 under key_user_typy_common selects the multi-store branch when the session
        // is saved and read back.
        SharedPreferencesUtils.saveIntWithContext(app, "key_user_typy_common", 2);
        UserInfoVO user = new UserInfoVO();
        user.msAccountInfo = MSAccountInfo.buildFromJson(new org.json.JSONObject("{\"aId\":5,\"accountId\":6,\"accountName\":\"Shop\"}"));
        UserInfoUtils.saveMsUserInfo(app, user);
        await(() -> SharedPreferencesUtils.getString2("key_user_info") != null);
        app.mUserInfo = null;

        UserInfoVO read = app.getUserInfo();
        assertEquals(5, read.msAccountInfo.aId);
        // cusId 0 shows the read-back user carries only the store account, aId 5, and no customer
        // id.
        assertEquals(0, read.cusId);
        assertTrue(UserInfoUtils.isLoggedIn());
        app.setUserInfo(null);
        // After setUserInfo(null), getUserInfo still returns a user object, but one without the
        // store account.
        assertNull(app.getUserInfo().msAccountInfo);
    }
}
