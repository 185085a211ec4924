/*
 * Saves orders to a local SQLite table keyed by the union order number, and answers whether a
 * number is already stored. One shared helper opens the database on first read or write.
 */
package com.zk.chameleon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zk.chameleon.channel.common.bean.PayInfo;

/**
 * The orders made in the web flow, kept on the device.
 */
public class OrderDao extends SQLiteOpenHelper {
    private static OrderDao sInstance;

    private OrderDao(Context context) {
        super(context, "zk_orders.db", null, 1);
    }

    /**
     * synchronized so that threads racing on first use share one helper; keeping the application
     * context keeps no Activity alive.
     */
    public static synchronized OrderDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OrderDao(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL("CREATE TABLE orders (order_no TEXT PRIMARY KEY, out_trade_no TEXT, product_id TEXT, total_charge INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(PayInfo payInfo) {
        ContentValues values = new ContentValues();
        values.put("order_no", payInfo.getOrder_no());
        values.put("out_trade_no", payInfo.getOut_trade_no());
        values.put("product_id", payInfo.getProduct_id());
        values.put("total_charge", payInfo.getTotal_charge());
        // A duplicate order_no breaks the primary key; insert then returns -1 and the stored row
        // stays as it was.
        getWritableDatabase().insert("orders", null, values);
    }

    public boolean isOrderExist(String orderNo) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM orders WHERE order_no = ?", new String[]{orderNo})) {
            // True when any row matched; the cursor closes when the try block ends.
            return cursor.moveToFirst();
        }
    }
}
