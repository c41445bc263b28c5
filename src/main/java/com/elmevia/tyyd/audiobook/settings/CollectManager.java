/*
 * Keeps an in-memory set of favorited ids in a lazily created singleton, filled page by page from
 * the server through CollectListHandler. The loading flag, shared with that handler, makes
 * isCollected start the page-1 fetch only once, until clearCollects or a failed page resets it.
 */
package com.elmevia.tyyd.audiobook.settings;

import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.audiobook.network.CollectionListRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;

import java.util.Vector;

public class CollectManager {

	private static CollectManager instance;
	
	boolean loading;
	
	private Vector collectIds = new Vector();
	
	private static CollectManager getInstance(){
		if(instance==null){
			synchronized(CollectManager.class){
				if(instance==null){
					instance = new CollectManager();
				}
			}
		}
		return instance;
		
	}
	
	public static boolean isCollected(String id){
		if(AppUtils.isLoggedIn()){
			CollectManager cm = getInstance();
			if(!cm.loading){
				cm.loading = true;
				cm.loadPage(1);
			}
			// Answers from what has loaded so far, so it can return false until the pages arrive.
			return cm.collectIds.contains(id);
		}else{
			return false;
		}
	}
	
	public static void addCollect(String id){
		CollectManager cm = getInstance();
		if(!cm.collectIds.contains(id)){
			cm.collectIds.add(id);
		}
	}
	
	public static void removeCollect(String id){
		CollectManager cm = getInstance();
		cm.collectIds.remove(id);
	}
	
	public static void clearCollects(){
		CollectManager cm = getInstance();
		cm.collectIds.clear();
		cm.loading = false;
	}
	
	public static void refreshCollects(){
		if(AppUtils.isLoggedIn()){
			CollectManager cm = getInstance();
			// Neither clears the set nor checks loading; the contains check in addCollect keeps
			// reloaded ids from being duplicated.
			cm.loadPage(1);
		}
	}
	
	void loadPage(int page){
		RequestManager.getInstance().execute(
				new CollectListHandler(
						this,
						TytsApplication.getInstance()
								.getHandler(), 
					 new CollectionListRequest(page)));
	}
	
	
}
