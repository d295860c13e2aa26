/*
 * Keeps track of which stored account is selected and holds the local list of accounts. The
 * selected account is an aid/id pair kept through ShareDB, and the account records are kept in
 * UsersDB. Both isLogin and getUser treat -1 in either value as no selection. saveUsers replaces
 * the whole list and selects the account itself only when exactly one is given. logoff and exit
 * both clear the selection and the stored list.
 */
package com.hs.wellatra.user;

import android.content.Context;

import com.hs.wellatra.database.ShareDB;
import com.hs.wellatra.database.UsersDB;
import com.hs.wellatra.entities.User;

import java.util.List;

public class UserCenter {
	private static UserCenter userCenter = null;
	private static UsersDB usersDB;
	private Context context;
	private UserCenter(Context context) {
		this.context = context;
		usersDB = new UsersDB(context);
	}

	/**
	 * Creates the shared instance on the first call. The context from that first call is the one
	 * kept for all later ShareDB and UsersDB access; contexts passed later are ignored.
	 */
	public static UserCenter getInstance(Context context) {
		if (userCenter == null) {
			userCenter = new UserCenter(context);
		}
		return userCenter;
	}
	
	/**
	 * 是否登录
	 */
	public boolean isLogin(){
		boolean isLogin = false;
		ShareDB shareDB=new ShareDB(context);
		int aid=shareDB.getAid();
		int id=shareDB.getId();
		
		if (aid==-1||id==-1) {
			isLogin = false;
		}else {
			isLogin = true;
		}
		return isLogin;
	}
	
	public void updateUser(User user){
		if (usersDB == null) {
			usersDB=new UsersDB(context);
		}
		usersDB.update(user);
	}
	
	public void updateSocketInfo(User user){
		if (usersDB == null) {
			usersDB=new UsersDB(context);
		}
		usersDB.updateSocketInfo(user);
	}
	
	/**
	 * 设置当前选中的账号
	 */
	public void setCurrentUser(int aid, int id){
		ShareDB shareDB=new ShareDB(context);
		shareDB.setAid(aid);
		shareDB.setId(id);
	}
	
	/**
	 * 获取数据库中账号数
	 */
	public int getUserCount() {
		// Gets the count by loading every stored record through list().
		int count = 0;
		List<User> users = list();
		count = users.size();
		return count;
	}
	
	/**
	 * 保存用户信息
	 */
	public boolean saveUsers(List<User> users){
		boolean isSuccess = false;
		if (usersDB == null) {
			usersDB = new UsersDB(context);
		}
		// The table is cleared before the null check, so passing null still empties the stored
		// accounts and then returns false.
		usersDB.clear();
		
		if (users!=null) {
			// Exactly one account becomes the current selection. With two or more accounts, or
			// with an empty list, the selection already saved in ShareDB stays as it was.
			if (users.size()==1) {
				setCurrentUser(users.get(0).getAid(), users.get(0).getId());
			}
			for (int i = 0; i < users.size(); i++) {
				usersDB.addRecord(users.get(i));
			}
			isSuccess = true;
		}else {
			isSuccess = false;
		}
		return isSuccess;
	}
	
	/**
	 * 作用：本地数据库使用，不进行网络请求
	 * @return List<User>
	 */
	public List<User> list() {
		List<User> users = null;
		if (usersDB == null) {
			usersDB = new UsersDB(context);
		}
		users = usersDB.list();
		return users;
	}
	
	/**
	 * 获得本地当前登录用户
	 * @return User
	 */
	public User getUser() {
		User user = null;
		if (usersDB == null) {
			usersDB = new UsersDB(context);
		}
		ShareDB shareDB = new ShareDB(context);
		int aid = shareDB.getAid();
		int id = shareDB.getId();
		// -1 in either value means nothing is selected. Otherwise the record is looked up by both
		// keys, and the result can still be null if no stored row matches.
		if(aid==-1||id==-1){
			user = null;
		}else{
			user = usersDB.getUserById(shareDB.getAid(), shareDB.getId());
		}
		return user;
	}
	
	/**
	 * 注销
	 */
	public void logoff(){
		ShareDB shareDB = new ShareDB(context);
		shareDB.clean();
		if (usersDB == null) {
			usersDB = new UsersDB(context);
		}
		usersDB.clear();
	}
	
	/**
	 * 退出应用
	 */
	public void exit(){
		if (usersDB == null) {
			usersDB = new UsersDB(context);
		}
		ShareDB shareDB = new ShareDB(context);
		shareDB.clean();
		usersDB.clear();
	}
}
