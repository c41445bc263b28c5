/*
 * Process-wide cache and dispatcher for order state. orders maps book ids, plus the key
 * "allmonthly" for the monthly package, to OrderRecords. Each query first checks for a monthly
 * record in state "1" or "2", then for the book's own cached record in those states. Only if
 * neither exists does it start a network request, whose callback fills the cache. Listeners are
 * held through WeakReferences. init resets the cache and, when the user is logged in, starts
 * loading the monthly package and the purchase list from page 1.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.os.Handler;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.BookOrderRequest;
import com.elmevia.tyyd.audiobook.network.BookPurchaseRequest;
import com.elmevia.tyyd.audiobook.network.BookStatusRequest;
import com.elmevia.tyyd.audiobook.network.BuyRecordResponse;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.MonthlyPackageRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.SpecialPackageOrderInfoRequest;
import com.elmevia.tyyd.audiobook.settings.AppUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderManager {	
	/**
	 * Set once in init as yyyy-MM-dd in the default locale and used as the end date of
	 * purchase-record requests, so it keeps the date of the last init.
	 */
	private String today;
	private static OrderManager instance;
	
	/**
	 * Constructed on the thread that first calls getInstance, which must have a Looper; request
	 * callbacks post their results to it.
	 */
	private Handler handler = new Handler();
    /**
     * Keyed by book id, with "allmonthly" reserved for the monthly package record; init replaces
     * the whole map.
     */
    Map orders;
    private List listeners = new ArrayList();
    int currentPage;
    /**
     * Counts records cached across every purchase-record page loaded so far; MonthlyOrdersCallback
     * compares it with the reported total, and init does not reset it.
     */
    int loadedCount;
    
    private OrderManager()
    {
    	init();
    }
    
    /**
     * Lazily created under the class lock; the first call runs init, which may start network
     * requests.
     */
    public static OrderManager getInstance() {
		if (instance == null) {
			synchronized (OrderManager.class) {
				if (instance == null) {
					instance = new OrderManager();
				}
			}
		}
		return instance;
	}
    
    /**
     * Calling it again discards every cached record, including the monthly one, and reloads from
     * page 1 if the user is logged in.
     */
    public final void init(){
    	currentPage = 1;
    	today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    	orders = new HashMap();	
    	if (AppUtils.isLoggedIn()) {
			loadMonthlyPackage();
			loadMonthlyList(currentPage);
		}
    }
    
    public final void addListener(OrderListener listener) 
    {
        // Removing first means adding the same listener twice leaves a single entry; it also
        // prunes references whose listeners have been collected.
        removeListener(listener);
        listeners.add(new WeakReference(listener));
    }

    public final void removeListener(OrderListener listener) 
    {
        WeakReference r = null;
        for (Iterator i = listeners.iterator(); i.hasNext();) 
        {
            r = (WeakReference) i.next();
            OrderListener listener2 = (OrderListener) r.get();
            // Matches by equals and also drops any collected reference it passes.
            if (listener2 == null || listener2.equals(listener)) 
                i.remove();                         
        }
    }
    
    /**
     * Monthly subscribers get a new type-5 record carrying the given number, which is not cached.
     * A book already ordered gets its shared cached record mutated with the number and sent, so
     * every listener sees the same instance. Otherwise a BookStatusRequest is issued and
     * BookStatusCallback reports the result.
     */
    public final void queryOrder(String bookId, int number)    
    {
        OrderRecord monthlyOrder = (OrderRecord)orders.get("allmonthly");
        if(monthlyOrder != null && monthlyOrder.state != null && 
           ((monthlyOrder.state.equals("1")) || monthlyOrder.state.equals("2"))) //月包用户
        {
            OrderRecord order = new OrderRecord();
            order.number = number;
            order.ordered = true;
            order.state = monthlyOrder.state;
            order.price = monthlyOrder.price;
            order.bookId = bookId;
            order.type = 5;
            notifyListeners(order);
        } 
        else 
        {
            OrderRecord order = (OrderRecord)orders.get(bookId);
            if(order != null && order.state != null && 
               ((order.state.equals("1")) || order.state.equals("2"))) //已订购
            {
                order.ordered = true;
                order.number = number;
                notifyListeners(order);
            } 
            else 
            {
                RequestManager request_mgr = RequestManager.getInstance();
                BookStatusRequest request = new BookStatusRequest(bookId, number);
                request_mgr.execute(new BookStatusCallback(this, handler, request, bookId));
            }
        }
    }
    
	/**
	 * Uses the same lookup as queryOrder. Monthly subscribers get a new type-6 record with number
	 * 2, and a cached ordered book has its number set to 2 and keeps its own type. Otherwise a
	 * BookPurchaseRequest goes out through ProductOrderHandler.
	 */
	public final void purchaseBook(String type, String bookId) 
    {
        OrderRecord monthlyOrder = (OrderRecord)orders.get("allmonthly");
        if(monthlyOrder != null && monthlyOrder.state != null && 
           ((monthlyOrder.state.equals("1")) || monthlyOrder.state.equals("2"))) //月包用户
        {
            OrderRecord order = new OrderRecord();
            order.ordered = true;
            order.number = 2;
            order.state = monthlyOrder.state;
            order.price = monthlyOrder.price;
            order.bookId = bookId;
            order.type = 6;
            notifyListeners(order);
        } 
        else 
        {
            OrderRecord order = (OrderRecord)orders.get(bookId);
            if(order != null && order.state != null && 
               ((order.state.equals("1")) || order.state.equals("2"))) //已订购
            {
                order.ordered = true;
                order.number = 2;
                notifyListeners(order);
            } 
            else 
            {
                RequestManager request_mgr = RequestManager.getInstance();
                BookPurchaseRequest request = new BookPurchaseRequest(type, bookId);
                request_mgr.execute(new ProductOrderHandler(this, handler, request, bookId));
            }
        }    	
    }
	
	public final void queryOrdersByType(int orderType, String bookId)
    {
        OrderRecord monthlyOrder = (OrderRecord)this.orders.get("allmonthly");
        if(monthlyOrder != null && monthlyOrder.state != null && 
           ((monthlyOrder.state.equals("1")) || monthlyOrder.state.equals("2"))) 
        {
            OrderRecord order = new OrderRecord();
            order.ordered = true;
            order.state = monthlyOrder.state;
            order.price = monthlyOrder.price;
            order.bookId = bookId;
            order.type = orderType;
            notifyListeners(order);
        } 
        else 
        {            
            // The per-book cache check is skipped for a null or empty bookId; for example,
            // orderType 8 with "" goes straight to the BookOrderRequest.
            if(bookId != null && !bookId.equals(""))
            {
	            OrderRecord order = (OrderRecord)this.orders.get(bookId);
	            if(order != null && order.state != null && 
	               ((order.state.equals("1")) || order.state.equals("2"))) 
	            {
	                order.ordered = true;
	                notifyListeners(order);
	                return;
	            } 
            } 
            
            // Type 7 reloads the monthly package, 8 and 9 issue their package requests through
            // ProductOrderHandler, and any other type does nothing, so no listener is notified.
            switch(orderType)
            {
            case 7: //global
            	loadMonthlyPackage();
                break;
                
            case 8: //chl
                HttpRequest response = new BookOrderRequest(bookId);
                RequestManager.getInstance().execute(new ProductOrderHandler(this, handler, response, bookId));
                break;
                
            case 9: //special
                response = new SpecialPackageOrderInfoRequest(bookId);
                RequestManager.getInstance().execute(new ProductOrderHandler(this, handler, response, bookId));
                break;


            default:
                break;
            }
        }
    }

	/**
	 * Calls listeners on whichever thread invokes it, in registration order; collected references
	 * are skipped but stay in the list until addListener or removeListener prunes them.
	 */
	void notifyListeners(OrderRecord order) {
		synchronized (this) {
			for (Iterator iter = listeners.iterator(); iter.hasNext();) {
				OrderListener listener = (OrderListener) ((WeakReference) iter
						.next()).get();
				if (listener == null)
					continue;
				else
					listener.onOrderResult(order);
			}
		}
	}

	/**
	 * Requests purchase records from ApiConfig.epochDate through today for one page;
	 * MonthlyOrdersCallback requests the following pages itself.
	 */
	void loadMonthlyList(int page) {
		RequestManager.getInstance().execute(
				new MonthlyOrdersCallback(this, handler,
						new BuyRecordResponse(ApiConfig.epochDate, today, page)));
	}
	
	private void loadMonthlyPackage() {
		RequestManager.getInstance().execute(new MonthlyOrderHandler(this, handler, new MonthlyPackageRequest()));
	}

	public final void putOrder(String bookId, OrderRecord order) {
		orders.put(bookId, order);
	}

	/**
	 * Stores a type-7 record in state "1", with the pay_ordered string as its price, under
	 * "allmonthly". Until init clears the cache, later queryOrder, purchaseBook and
	 * queryOrdersByType calls are answered from this record without a request.
	 */
	public final void markMonthlyOrdered() {
		OrderRecord order = new OrderRecord();
		order.state = "1";
		order.type = 7;
		order.price = TytsApplication.getInstance().getString(R.string.pay_ordered);
		order.ordered = true;
		orders.put("allmonthly", order);
		notifyListeners(order);
	}
}
