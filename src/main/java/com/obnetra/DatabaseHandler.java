/*
 * Keeps the app's local SQLite data in one database of six tables. They hold shopping-cart lines,
 * favourite feed items, favourite Quran pages, saved Quran audio or video lists, a playback
 * position per Quran item, and a last-read position per PDF book. Each table is created in
 * onCreate, and onUpgrade drops all of them and calls onCreate again. Every column except the two
 * position columns is TEXT, and each table's primary key spans several columns. Most writers open
 * the writable database per call and close it afterwards. Results come back as single values,
 * booleans, counts or lists of string maps.
 */
package com.obnetra;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Opening the database with a different stored version runs onUpgrade, which wipes every
     * table's rows.
     */
    private static final int DATABASE_VERSION = 10;
    private static final String DATABASE_NAME = "Ibaadat";
    private static final String TABLE_PDFBOOK = "PDFBOOK";
    private static final String TABLE_QURAN_PLAYER = "QuranPlayer";
    private static final String TABLE_QURANAV = "QuranAV";
    private static final String TABLE_QURAN = "Quran";
    private static final String TABLE_CART = "Cart";
    private static final String TABLE_FEED = "Feed";

    //Cart Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_Price = "price";
    private static final String KEY_Qty = "qty";
    private static final String KEY_Amount = "amount";
    private static final String KEY_DiscountPrice = "discountprice";
    private static final String KEY_Size = "size";
    private static final String KEY_Color = "color";
    private static final String KEY_Image = "image";
    private static final String KEY_Discount = "discount";
    private static final String KEY_ISWraped = "iswrap";
    private static final String KEY_WrapedPrice = "wrapprice";
    private static final String KEY_Type = "type";
    private static final String KEY_IsCoupon = "iscoupon";
    private static final String KEY_Coupon = "coupon";
    private static final String KEY_CouponValue = "couponvalue";
    private static final String KEY_PdfURL = "pdfURL";


    //Feed Table Columns names
    private static final String F_CategoryId = "categoryId";
    private static final String F_SubCategoryId = "subCategoryId";
    private static final String F_SongId = "songId";
    private static final String F_ProductId = "productId";
    private static final String F_Mode = "mode";

    //Quran Table Columns names
    private static final String EBook_Number = "ebookNumber";
    private static final String EBook_Language = "ebookLanguage";
    private static final String EBook_Image = "ebookImage";

    //Quran AV Table Columns names
    private static final String Q_Id = "id";
    private static final String Q_Name = "contentName";
    private static final String Q_Description = "contentDescription";
    private static final String Q_Language = "quranLanguage";
    private static final String Q_Mode = "quranMode";
    private static final String Q_PageNo = "pageNo";
    private static final String Q_Type = "quranType";
    private static final String Q_URL = "contentURL";
    private static final String Q_Image = "contentImage";

    //Quran Player Table Columns names
    private static final String Q_Time = "Time";

    //PDF Book Columns names
    private static final String Pdf_LastRead = "lastRead";
    private static final String Pdf_ProductId = "productId";


    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // A cart row is identified by id, size and colour together. The same product in another
        // size or colour is a separate row, and an identical triple cannot be inserted twice.
        // Prices, quantities and flags are all stored as text.
        String CREATE_TABLE_Cart = "CREATE TABLE " + TABLE_CART + "(" + KEY_ID + " TEXT "
                + "," + KEY_NAME + " TEXT" + "," + KEY_Price + " TEXT" + "," + KEY_DiscountPrice + " TEXT" + "," + KEY_Qty + " TEXT"
                + "," + KEY_Size + " TEXT" + "," + KEY_Color + " TEXT" + "," + KEY_Amount + " TEXT" + "," + KEY_Image + " TEXT"
                + "," + KEY_ISWraped + " TEXT" + "," + KEY_WrapedPrice + " TEXT" + "," + KEY_Type + " TEXT" + "," + KEY_IsCoupon + " TEXT" + "," + KEY_Coupon + " TEXT"
                + "," + KEY_CouponValue + " TEXT" + "," + KEY_Discount + " TEXT" + "," + KEY_PdfURL + " TEXT" + ",PRIMARY KEY (" + KEY_ID + "," + KEY_Size + "," + KEY_Color + "))";
        db.execSQL(CREATE_TABLE_Cart);
        // The key spans all five columns, so only an exact duplicate of a whole favourite row is
        // refused.
        String CREATE_TABLE_Feed = "CREATE TABLE " + TABLE_FEED + "(" + F_CategoryId + " TEXT "
                + "," + F_SubCategoryId + " TEXT" + "," + F_SongId + " TEXT" + "," + F_ProductId + " TEXT" + ", " + F_Mode + " TEXT"
                + ", PRIMARY KEY (" + F_CategoryId + "," + F_SubCategoryId + "," + F_SongId + "," + F_ProductId + "," + F_Mode + "))";
        db.execSQL(CREATE_TABLE_Feed);
        String CREATE_TABLE_Quran = "CREATE TABLE " + TABLE_QURAN + "(" + EBook_Number + " TEXT "
                + "," + EBook_Language + " TEXT " + "," + EBook_Image + " TEXT" + ","
                + "PRIMARY KEY (" + EBook_Number + "," + EBook_Image + "," + EBook_Language + "))";
        db.execSQL(CREATE_TABLE_Quran);
        // Every column is part of the key, so rows differing in any field, even just the
        // description, coexist.
        String CREATE_TABLE_QuranAV = "CREATE TABLE " + TABLE_QURANAV + "(" + Q_Id + " TEXT "
                + "," + Q_Name + " TEXT " + "," + Q_Description + " TEXT" + "," + Q_Language + " TEXT" + "," + Q_Mode + " TEXT" + ", " + Q_PageNo + " TEXT" + ", " + Q_Type + " TEXT" + ", " + Q_URL + " TEXT" + ", " + Q_Image + " TEXT"
                + ", PRIMARY KEY (" + Q_Id + ", " + Q_Name + "," + Q_Description + "," + Q_Language + "," + Q_Mode + "," + Q_PageNo + "," + Q_Type + "," + Q_URL + "," + Q_Image + "))";
        db.execSQL(CREATE_TABLE_QuranAV);
        // Time is declared LONG, a type name SQLite gives numeric affinity, so stored longs read
        // back with getLong. Because Time is in the key, one id can hold several rows with
        // different times.
        String CREATE_TABLE_QuranPlayer = "CREATE TABLE " + TABLE_QURAN_PLAYER + "(" + Q_Id + " TEXT "
                + "," + Q_Time + " LONG" + "," + Q_Language + " TEXT" + "," + Q_Mode + " TEXT" + ", " + Q_Type + " TEXT"
                + ", PRIMARY KEY (" + Q_Id + "," + Q_Time + "," + Q_Language + "," + Q_Mode + "," + Q_Type + "))";
        db.execSQL(CREATE_TABLE_QuranPlayer);

        // The last-read value is part of the key, so one product can have several rows. This is
        // why writers delete a product's rows before adding a new one.
        String CREATE_TABLE_PDFBOOK = "CREATE TABLE " + TABLE_PDFBOOK + "(" + Pdf_ProductId + " TEXT "
                + "," + Pdf_LastRead + " LONG "
                + ",PRIMARY KEY (" + Pdf_ProductId + "," + Pdf_LastRead + "))";
        db.execSQL(CREATE_TABLE_PDFBOOK);
    }

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped whatever the old and new versions are, so an upgrade loses all
        // stored cart, favourite and progress data before onCreate rebuilds empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEED);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QURAN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QURANAV);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QURAN_PLAYER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PDFBOOK);
        onCreate(db);
    }

    //Add product in cart
    public void addProduct(String productId, String productName, String productPrice, String productDiscountPrice, String productQty, String productSize, String productColor, String productTotal, String discount, String productImage, String productIsWraped, String productWrapPrice, String productType, String isCoupon, String coupon, String couponValue, String pdfURL) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, productId);
        values.put(KEY_NAME, productName);
        values.put(KEY_Price, productPrice);
        values.put(KEY_Qty, productQty);
        values.put(KEY_Amount, productTotal);
        values.put(KEY_DiscountPrice, productDiscountPrice);
        values.put(KEY_Size, productSize);
        values.put(KEY_Color, productColor);
        values.put(KEY_Image, productImage);
        values.put(KEY_Discount, discount);
        values.put(KEY_ISWraped, productIsWraped);
        values.put(KEY_WrapedPrice, productWrapPrice);
        values.put(KEY_Type, productType);
        values.put(KEY_IsCoupon, isCoupon);
        values.put(KEY_Coupon, coupon);
        values.put(KEY_CouponValue, couponValue);
        values.put(KEY_PdfURL, pdfURL);
        // insert reports failure through a -1 return value rather than an exception, and that
        // value is ignored. A second add of the same id, size and colour therefore leaves the
        // existing row unchanged; use updateProduct to change a quantity.
        db.insert(TABLE_CART, null, values);
        db.close();
    }

    /**
     * Returns the id of the first cart row with this product id, whatever its size or colour. It
     * returns "0" when there is none, because on an empty cursor getString throws and the catch
     * resets the result.
     */
    public String getProduct(String productId) {
        String result = "0";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query(TABLE_CART, new String[]{KEY_ID, KEY_NAME, KEY_Price, KEY_Qty, KEY_Amount}, KEY_ID + "=?", new String[]{productId}, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            }
        } catch (Exception ex) {
            result = "0";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    //get product in hashmap
    public ArrayList<HashMap<String, String>> getAllProduct() {
        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CART;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("productId", cursor.getString(cursor.getColumnIndex(KEY_ID)));
                map.put("productName", cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                map.put("productPrice", cursor.getString(cursor.getColumnIndex(KEY_Price)));
                map.put("productDiscount", cursor.getString(cursor.getColumnIndex(KEY_Discount)));
                map.put("productDiscountPrice", cursor.getString(cursor.getColumnIndex(KEY_DiscountPrice)));
                map.put("productQty", cursor.getString(cursor.getColumnIndex(KEY_Qty)));
                map.put("productSize", cursor.getString(cursor.getColumnIndex(KEY_Size)));
                map.put("productColor", cursor.getString(cursor.getColumnIndex(KEY_Color)));
                map.put("productAmount", cursor.getString(cursor.getColumnIndex(KEY_Amount)));
                map.put("productImage", cursor.getString(cursor.getColumnIndex(KEY_Image)));
                map.put("productIsWrapped", cursor.getString(cursor.getColumnIndex(KEY_ISWraped)));
                map.put("productWrapPrice", cursor.getString(cursor.getColumnIndex(KEY_WrapedPrice)));
                map.put("productType", cursor.getString(cursor.getColumnIndex(KEY_Type)));
                map.put("productIsCoupon", cursor.getString(cursor.getColumnIndex(KEY_IsCoupon)));
                map.put("productCoupon", cursor.getString(cursor.getColumnIndex(KEY_Coupon)));
                map.put("productCouponValue", cursor.getString(cursor.getColumnIndex(KEY_CouponValue)));
                map.put("pdfURL", cursor.getString(cursor.getColumnIndex(KEY_PdfURL)));
                contactList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    // Getting product Count
    public int getProductCount() {
        // The count comes from loading every cart row and reading the cursor's row count, one row
        // per id, size and colour combination.
        String countQuery = "SELECT  * FROM " + TABLE_CART;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    //Update Product
    public int updateProduct(String productId, String productSize, String productColor, String productQty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_Qty, productQty);
        // updating row
        return db.update(TABLE_CART, values, KEY_ID + " = ? AND " + KEY_Color + " =? AND " + KEY_Size + "= ?", new String[]{productId, productColor, productSize});
    }

    //Update Product Coupon
    public int updateProductCoupon(String productId, String productSize, String productColor, String coupon, String couponValue) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The flag is stored as the text "true" because every cart column is TEXT.
        values.put(KEY_IsCoupon, "true");
        values.put(KEY_Coupon, coupon);
        values.put(KEY_CouponValue, couponValue);
        // updating row
        return db.update(TABLE_CART, values, KEY_ID + " = ? AND " + KEY_Color + " =? AND " + KEY_Size + "= ?", new String[]{productId, productColor, productSize});
    }

    // Deleting product
    public void deleteCart(String productId, String productSize, String productColor) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the line with this exact id, colour and size goes; other sizes or colours of the
        // product stay.
        db.delete(TABLE_CART, KEY_ID + " = ? AND " + KEY_Color + " =? AND " + KEY_Size + "= ?", new String[]{productId, productColor, productSize});
        db.close();
    }

    // Deleting All Cart
    public void deleteAllCart() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CART, null, null);
        db.close();
    }

    //Add to Favourite List
    public void addFeedFavItem(String categoryId, String subCategoryId, String productId, String songId, String mode) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(F_CategoryId, categoryId);
        values.put(F_SubCategoryId, subCategoryId);
        values.put(F_SongId, productId);
        values.put(F_ProductId, songId);
        values.put(F_Mode, mode);
        db.insert(TABLE_FEED, null, values);
        db.close();
    }

    //Remove from Favourite List
    public void RemoveFavItem(String categoryId, String subCategoryId, String productId, String songId, String mode) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The five arguments are bound in the same order addFeedFavItem stores them, so removing
        // with the same arguments used to add matches that row.
        db.delete(TABLE_FEED, F_CategoryId + " = ? AND " + F_SubCategoryId + " =? AND " + F_SongId + "= ? AND " + F_ProductId + "= ? AND " + F_Mode + "= ?", new String[]{categoryId, subCategoryId, productId, songId, mode});
        db.close();
    }

    //Get from Favourite entry
    public boolean CheckFavItem(String categoryId, String subCategoryId, String productId, String songId, String mode) {
        // Any query failure is reported as "not a favourite" rather than thrown.
        Boolean result = false;
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            // The check matches all five columns with the same binding as RemoveFavItem. It
            // returns true as soon as at least one row exists.
            Cursor cursor = db.query(TABLE_FEED
                    , new String[]{"categoryId", "subCategoryId", "songId", "productId", "mode"},
                    F_CategoryId + " = ? AND " + F_SubCategoryId + " =? AND " + F_SongId + "= ? AND " + F_ProductId + "= ? AND " + F_Mode + "= ?",
                    new String[]{categoryId, subCategoryId, productId, songId, mode},
                    null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }


    //Get from Favourite entry
    public boolean CheckFavQuran(String ebookNumber, String ebookImage, String ebookLanguage) {
        Boolean result = false;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // All three columns must match for a hit, including the image value.
            Cursor cursor = db.query(TABLE_QURAN
                    , new String[]{EBook_Number, EBook_Image, EBook_Language}
                    , EBook_Number + " = ? AND " + EBook_Image + " =? AND " + EBook_Language + "=?"
                    , new String[]{ebookNumber, ebookImage, ebookLanguage}
                    , null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    public void RemoveFavQuran(String ebookNumber, String ebookLanguage) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only number and language are matched, so rows with any image value for that pair are all
        // removed.
        db.delete(TABLE_QURAN, EBook_Number + " = ? AND " + EBook_Language + "=?"
                , new String[]{ebookNumber, ebookLanguage});
        db.close();
    }

    public void AddQuranFavItem(String ebookImage, String ebookLanguage, String ebookNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Each argument is stored under the column given here, and lookups match on that same
        // placement.
        values.put(EBook_Number, ebookImage);
        values.put(EBook_Image, ebookLanguage);
        values.put(EBook_Language, ebookNumber);
        db.insert(TABLE_QURAN, null, values);
        db.close();
    }

    public ArrayList<HashMap<String, String>> GetFavQuran(String ebookNumber) {
        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the EBook_Language column is filtered, whatever the argument is called. The three
        // columns come back under the keys "pageNo", "contentImage" and "language".
        Cursor cursor = db.query(TABLE_QURAN,
                new String[]{EBook_Number, EBook_Image, EBook_Language},
                EBook_Language + "=?",
                new String[]{ebookNumber}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("pageNo", cursor.getString(cursor.getColumnIndex(EBook_Number)));
                map.put("contentImage", cursor.getString(cursor.getColumnIndex(EBook_Image)));
                map.put("language", cursor.getString(cursor.getColumnIndex(EBook_Language)));
                contactList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    public ArrayList<HashMap<String, String>> GetFavQuranAVByMode(String quranLanguage, String quranMode, String quranType) {
        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = this.getWritableDatabase();
        // All three of language, mode and type must match. The column values are returned under
        // map keys equal to the column names.
        Cursor cursor = db.query(TABLE_QURANAV,
                new String[]{Q_Id, Q_Name, Q_Description, Q_Language, Q_Mode, Q_Type, Q_PageNo, Q_URL, Q_Image},
                Q_Language + " = ? AND " + Q_Mode + " =? AND " + Q_Type + " =?",
                new String[]{quranLanguage, quranMode, quranType}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", cursor.getString(cursor.getColumnIndex(Q_Id)));
                map.put("contentName", cursor.getString(cursor.getColumnIndex(Q_Name)));
                map.put("contentDescription", cursor.getString(cursor.getColumnIndex(Q_Description)));
                map.put("quranLanguage", cursor.getString(cursor.getColumnIndex(Q_Language)));
                map.put("quranMode", cursor.getString(cursor.getColumnIndex(Q_Mode)));
                map.put("quranType", cursor.getString(cursor.getColumnIndex(Q_Type)));
                map.put("pageNo", cursor.getString(cursor.getColumnIndex(Q_PageNo)));
                map.put("contentURL", cursor.getString(cursor.getColumnIndex(Q_URL)));
                map.put("contentImage", cursor.getString(cursor.getColumnIndex(Q_Image)));
                contactList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    public void RemoveQuranAV(String quranLanguage, String quranMode, String quranType) {
        SQLiteDatabase db = this.getWritableDatabase();
        // This clears a whole list for one language, mode and type, as the counterpart of adding
        // its items one by one with AddQuranAV.
        db.delete(TABLE_QURANAV, Q_Language + " = ? AND " + Q_Mode + " =? AND " + Q_Type + " =?",
                new String[]{quranLanguage, quranMode, quranType});
        db.close();
    }

    public void AddQuranAV(String id, String contentName, String contentDescription, String pageNo, String quranMode, String quranType, String quranLanguage, String contentURL, String contentImage) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Q_Id, id);
        values.put(Q_Name, contentName);
        values.put(Q_Description, contentDescription);
        values.put(Q_Language, quranLanguage);
        values.put(Q_Mode, quranMode);
        values.put(Q_PageNo, pageNo);
        values.put(Q_Type, quranType);
        values.put(Q_URL, contentURL);
        values.put(Q_Image, contentImage);
        db.insert(TABLE_QURANAV, null, values);
        db.close();
    }

    /**
     * This clears every stored position for a language, mode and type, whatever the id.
     */
    public void RemoveQuranPlayer(String quranLanguage, String quranMode, String quranType) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_QURAN_PLAYER, Q_Language + " = ? AND " + Q_Mode + " =? AND " + Q_Type + " =?",
                new String[]{quranLanguage, quranMode, quranType});
        db.close();
    }

    public void AddQuranPlayer(String id, long time, String quranLanguage, String quranMode, String quranType) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Q_Id, id);
        // The time goes in as a long, so the numeric Time column keeps it as an integer.
        values.put(Q_Time, time);
        values.put(Q_Language, quranLanguage);
        values.put(Q_Mode, quranMode);
        values.put(Q_Type, quranType);
        db.insert(TABLE_QURAN_PLAYER, null, values);
        db.close();
    }

    //Get from LastIndex in Quran
    public long GetLastIndexQuranPlay(String contentName) {
        // 0 stands both for "no saved position" and for a failed query.
        long result = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The lookup matches the id column against the given value. When several rows share
            // that id, the first row the query returns wins, as no ordering is requested.
            Cursor cursor = db.query(TABLE_QURAN_PLAYER
                    , new String[]{Q_Time}
                    , Q_Id + " = ?"
                    , new String[]{contentName}
                    , null, null, null, null);
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
            cursor.close();
        } catch (Exception ex) {
            result = 0;
        }
        return result;
    }

    //Get last entry PDF
    public long GetLastReadPage(String productId) {
        // 0 is returned when the product has no row or the query fails, so a saved position of 0
        // cannot be told apart from none.
        long result = 0;
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(TABLE_PDFBOOK
                    , new String[]{Pdf_LastRead}
                    , Pdf_ProductId + " = ?"
                    , new String[]{productId}
                    , null, null, null, null);
            // With several rows for one product, the unordered query's first row gives the result.
            // Deleting with RemovePDFLastRead before AddPDFLastRead keeps one row.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    result = cursor.getLong(0);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            result = 0;
        }
        return result;
    }

    public void RemovePDFLastRead(String lastRead, String productId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Every row for the product is removed, whatever last-read value it holds.
        db.delete(TABLE_PDFBOOK, Pdf_ProductId + " = ? ",
                new String[]{productId});
        db.close();
    }

    //set last entry PDF
    public void AddPDFLastRead(long lastRead, String productId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Pdf_ProductId, productId);
        values.put(Pdf_LastRead, lastRead);
        // Inserting the same product and position a second time fails on the primary key and
        // leaves the table unchanged.
        db.insert(TABLE_PDFBOOK, null, values);
        db.close();
    }
}
