/*
 * Keeps a SQLite copy of the adhkar asset together with a list of favourite ids. onCreate makes
 * both tables and calls loadAsset, which reads the text asset line by line into numbered rows.
 * recreate repeats that load inside a transaction on a file that already exists. Every list query
 * goes through query(), which maps columns 0 to 3 into AdkModels, so each SELECT must name id,
 * category, subcat and text in that order. Favourites are joined to adkar by id, so each one
 * follows whichever row holds that id now.
 */
package com.mivorio.dev540689.app527851.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivorio.dev540689.app527851.Models.AdkModels;
import com.mivorio.dev540689.app527851.Models.CategoryModels;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Adhkar of "adkar.sqlite". Table adkar is filled from the asset adkar.txt ("# " starts a
 * category, "## " an occasion, every other line is one dhikr); table favorites keeps the ids of
 * the favourite adhkar, so reloading adkar leaves the favourites in place.
 */
public class DataBaseADK extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DATABASE_NAME = "adkar.sqlite";
    private static final String ASSET_NAME = "adkar.txt";
    /**
     * Kept so that loadAsset can open the asset both from onCreate and from recreate.
     */
    private Context context;

    public DataBaseADK(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // loadAsset writes id itself instead of leaving it to the rowid, so every reload numbers
        // the rows the same way and a favourite id keeps pointing at the same position in the
        // asset.
        sqLiteDatabase.execSQL("CREATE TABLE adkar (id INTEGER PRIMARY KEY, category TEXT, subcat TEXT, text TEXT)");
        // UNIQUE is what lets addFavorite drop a second insert of the same id; the implicit rowid
        // records the order in which favourites were added, which getFavorites sorts by.
        sqLiteDatabase.execSQL("CREATE TABLE favorites (id INTEGER UNIQUE)");
        loadAsset(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // recreate() reloads the adhkar at every start; the favourites are kept.
    }

    /**
     * Opens the database; the first open creates it and loads the asset.
     */
    public SQLiteDatabase openDataBase() {
        return getWritableDatabase();
    }

    /**
     * Closes the open connection; the next query opens it again.
     */
    public void refresh() {
        close();
    }

    /**
     * Reloads table adkar from the asset, so a changed asset reaches an existing database. The
     * ids follow the asset's order; the favourites table is not touched.
     */
    public void recreate() {
        SQLiteDatabase db = getWritableDatabase();
        // If loadAsset throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the delete, so the previous rows stay.
        db.beginTransaction();
        try {
            db.delete("adkar", null, null);
            loadAsset(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void loadAsset(SQLiteDatabase db) {
        // The current headers carry over to every dhikr that follows. A new "# " category does not
        // clear subcat, so its adhkar keep the previous occasion until the next "## " line. Lines
        // before any header get empty strings.
        String category = "", subcat = "";
        // Pre-incremented for each dhikr, so the first dhikr is id 1 and the n-th non-header line
        // is id n.
        int id = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET_NAME), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimmed before the header checks, so indented headers still count. A bare "##"
                // line trims to a string with no trailing space and is stored as a dhikr.
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.startsWith("## ")) {
                    subcat = line.substring(3);
                } else if (line.startsWith("# ")) {
                    category = line.substring(2);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("id", ++id);
                    values.put("category", category);
                    values.put("subcat", subcat);
                    values.put("text", line);
                    db.insert("adkar", null, values);
                }
            }
        } catch (IOException e) {
            // Unchecked so that it can leave onCreate, whose signature allows no IOException; in
            // recreate it is what causes the rollback.
            throw new RuntimeException(e);
        }
    }

    /**
     * getReadableDatabase opens or creates the file when needed, including after refresh() has
     * closed it.
     */
    private List<AdkModels> query(String sql, String[] args) {
        List<AdkModels> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            list.add(new AdkModels(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return list;
    }

    /**
     * One row per occasion whose name contains the query ("" gives all), in the asset's order;
     * each row holds the occasion's first dhikr.
     */
    public List<AdkModels> getAllSubCat(CharSequence query) {
        // SQLite fills the bare columns of a single MIN() aggregate from the row that holds the
        // minimum, which is why text is the occasion's first dhikr; ordering by MIN(id) keeps the
        // occasions in the asset's order. An empty query becomes "%%" and matches every non-null
        // subcat; a typed % or _ works as a LIKE wildcard.
        return query("SELECT MIN(id), category, subcat, text FROM adkar WHERE subcat LIKE ? GROUP BY subcat ORDER BY MIN(id)",
                new String[]{"%" + query + "%"});
    }

    public List<AdkModels> getAzkarByCategory(String category) {
        // An exact match, unlike the LIKE in getAllSubCat; ordering by id gives the asset's order.
        return query("SELECT id, category, subcat, text FROM adkar WHERE category = ? ORDER BY id", new String[]{category});
    }

    public List<AdkModels> getAzkarBySubcat(String subcat) {
        return query("SELECT id, category, subcat, text FROM adkar WHERE subcat = ? ORDER BY id", new String[]{subcat});
    }

    /**
     * All adhkar in order; limit is appended as given, e.g. " LIMIT 50" or " LIMIT 50,50".
     */
    public List<AdkModels> getAllADk(String limit) {
        // Example: with 80 rows, " LIMIT 50,50" skips 50 rows and returns ids 51 to 80, and ""
        // returns all of them.
        return query("SELECT id, category, subcat, text FROM adkar ORDER BY id" + limit, null);
    }

    /**
     * The favourites in the order they were added.
     */
    public List<AdkModels> getFavorites() {
        // This is an inner join, so a favourite whose id is no longer in adkar is left out.
        // Because addFavorite ignores conflicts, adding an id again keeps its first rowid and does
        // not move it in the list.
        return query("SELECT a.id, a.category, a.subcat, a.text FROM favorites f JOIN adkar a ON a.id = f.id ORDER BY f.rowid", null);
    }

    /**
     * Categories in the asset's order, each with its number of adhkar; the file name is the
     * category key that getAzkarByCategory takes.
     */
    public List<CategoryModels> getCategories() {
        List<CategoryModels> list = new ArrayList<>();
        // COUNT(*) is read back through getString, giving text such as "12"; the category name
        // fills both of the first two CategoryModels arguments.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT category, COUNT(*) FROM adkar GROUP BY category ORDER BY MIN(id)", null);
        while (cursor.moveToNext()) {
            list.add(new CategoryModels(cursor.getString(0), cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    public boolean isFavorite(int id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM favorites WHERE id = ?", new String[]{String.valueOf(id)});
        // True when at least one row matches; the UNIQUE column allows no more than one.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public void addFavorite(int id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // A repeated id hits the UNIQUE constraint and is skipped without an error.
        getWritableDatabase().insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeFavorite(int id) {
        // Deleting an id that is not a favourite changes nothing.
        getWritableDatabase().delete("favorites", "id = ?", new String[]{String.valueOf(id)});
    }
}
