/*
 * Keeps each logged-in account as a Java-serialized User blob in the users table of wellatra.db,
 * found through its aid and id columns. Writes serialize through toBytes and reads deserialize
 * through fromBytes. updateSocketInfo builds on getUserById and update to change only the socket
 * fields. The constructor opens the database and creates the table, so it must run before any
 * other call.
 */
package com.hs.wellatra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.hs.wellatra.entities.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts of the last login in wellatra.db: one row per (aid, id) holding the whole User,
 * settings included, in insertion order.
 */
public class UsersDB extends WellatraDatabaseHelper {
	public static final String TABLE_NAME = "users";
	private SQLiteDatabase db;

	public UsersDB(Context context) {
		db = context.openOrCreateDatabase("wellatra.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, aid int, id int, user BLOB)");
	}

	/**
	 * Does not look for an existing row, so adding the same (aid, id) twice leaves two rows.
	 * update then rewrites both, and getUserById returns whichever row the query yields first.
	 */
	public void addRecord(User user) {
		ContentValues cv = new ContentValues();
		cv.put("aid", user.getAid());
		cv.put("id", user.getId());
		cv.put("user", toBytes(user));
		db.insert(TABLE_NAME, null, cv);
	}

	public List<User> list() {
		List<User> users = new ArrayList<User>();
		Cursor c = db.query(TABLE_NAME, new String[] { "user" }, null, null, null, null, "_id ASC");
		while (c.moveToNext()) {
			// A blob that cannot be deserialized comes back null and is skipped, so the list can
			// be shorter than the table.
			User user = fromBytes(c.getBlob(0));
			if (user != null) {
				users.add(user);
			}
		}
		c.close();
		return users;
	}

	/** The stored account, or null. */
	public User getUserById(int aid, int id) {
		Cursor c = db.query(TABLE_NAME, new String[] { "user" }, "aid = ? AND id = ?",
				new String[] { String.valueOf(aid), String.valueOf(id) }, null, null, null);
		User user = c.moveToFirst() ? fromBytes(c.getBlob(0)) : null;
		c.close();
		return user;
	}

	/** Stores every field of the user over its row. */
	public void update(User user) {
		ContentValues cv = new ContentValues();
		cv.put("user", toBytes(user));
		db.update(TABLE_NAME, cv, "aid = ? AND id = ?",
				new String[] { String.valueOf(user.getAid()), String.valueOf(user.getId()) });
	}

	/** Stores only the socket addresses of the user, keeping the rest of its row. */
	public void updateSocketInfo(User user) {
		// Read-modify-write: the stored copy keeps every other field, and only the four socket
		// fields come from the argument. When no row is stored, nothing is written.
		User stored = getUserById(user.getAid(), user.getId());
		if (stored == null) {
			return;
		}
		stored.setSlbSocketIp(user.getSlbSocketIp());
		stored.setSlbPort(user.getSlbPort());
		stored.setSocketIp(user.getSocketIp());
		stored.setPort(user.getPort());
		update(stored);
	}

	public void clear() {
		db.delete(TABLE_NAME, null, null);
	}

	private static byte[] toBytes(User user) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(user);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			// Raised when the User object graph cannot be written, for example a field whose type
			// is not Serializable. The caller gets an unchecked exception and no row is written.
			throw new IllegalStateException(e);
		}
	}

	private static User fromBytes(byte[] data) {
		try {
			return (User) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
		} catch (IOException | ClassNotFoundException e) {
			// Covers both damaged data and blobs written by an incompatible User class; the caller
			// sees null, as if the row did not exist.
			Log.w("UsersDB", "Stored user could not be read", e);
			return null;
		}
	}
}
