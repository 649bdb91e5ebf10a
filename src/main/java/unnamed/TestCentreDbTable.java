/*
 * Maps test centre addresses to and from rows of the test_centres table, and creates or drops that
 * table. toContentValues and readCurrentRow cover the same eleven columns and leave _id to the
 * database's autoincrement. createTable and dropTable accept a null database; in that case they
 * open a writable one from the table's referencer and close it afterwards. A database passed in is
 * left open for the caller.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.apache.http.MethodNotSupportedException;

import uk.co.dalsanor.imagitechlibrary.ADbTable;
import uk.co.dalsanor.imagitechlibrary.IBaseDBReferencer;
import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;

/**
 * Accesses the test_centres table.
 */
public class TestCentreDbTable extends ADbTable {

	public TestCentreDbTable(IBaseDBReferencer callback) {
		super("test_centres",
				1, "_id",Address2.class,callback,5);
	}

	@Override
	public List<Address2> selectRandom(int count){
		return null;
	}
	

	@Deprecated
	@Override
	public Address2 findByStringKey(String key) {
		MethodNotSupportedException ex = new MethodNotSupportedException(
				"getItem(String) not supported");
		return null;
	}

	@Override
	public ContentValues toContentValues(UniquelyIdentifiable item) {
		// The cast throws ClassCastException for any item that is not an Address2.
		Address2 address = (Address2) item;
		ContentValues cv = new ContentValues();
        cv.put("site_group_name", address.getSiteGroupName());
        cv.put("site_id", address.getSiteId());
        cv.put("site_name", address.getSiteName());
        cv.put("address1", address.getAddress1());
        cv.put("address2", address.getAddress2());
        cv.put("address3", address.getAddress3());
        cv.put("city", address.getCity());
        cv.put("country", address.getCountry());
        cv.put("postal_code", address.getPostalCode());
        cv.put("latitude", address.getLatitude());
        cv.put("longitude", address.getLongitude());
		return cv;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		boolean dbOpen = false;
		if (db == null){
			IBaseDBReferencer source = getDbReferencer();
			db = source.getWritableDatabase();
			dbOpen = true;
		}
		// site_name and postal_code are not null, so inserting an Address2 with either of them
		// null fails.
		db.execSQL("CREATE TABLE test_centres (_id integer primary key autoincrement,site_group_name text,site_id text,site_name text not null,address1 text,address2 text,address3 text,city text,country text,postal_code text not null,latitude real,longitude real);");
		if (dbOpen){
			db.close();
		}
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		boolean dbOpen = false;
		if (db == null){
			IBaseDBReferencer source = getDbReferencer();
			db = source.getWritableDatabase();
			dbOpen = true;
		}
		// IF EXISTS lets this run on a database where the table was never created.
		db.execSQL("DROP TABLE IF EXISTS test_centres");
		if (dbOpen){
			db.close();
		}
	}

	@Override
	public Address2 readCurrentRow(Cursor cursor) {
		Address2 address = new Address2();
		
		// getColumnIndex returns -1 for a missing column, so every column named here must be in
		// the cursor's projection.
		address.setSiteGroupName(cursor.getString(cursor.getColumnIndex("site_group_name")));
		address.setSiteId(cursor.getString(cursor.getColumnIndex("site_id")));
		address.setSiteName(cursor.getString(cursor.getColumnIndex("site_name")));
		address.setAddress1(cursor.getString(cursor.getColumnIndex("address1")));
		address.setAddress2(cursor.getString(cursor.getColumnIndex("address2")));
		address.setAddress3(cursor.getString(cursor.getColumnIndex("address3")));
		address.setCity(cursor.getString(cursor.getColumnIndex("city")));
		address.setCountry(cursor.getString(cursor.getColumnIndex("country")));
		address.setPostalCode(cursor.getString(cursor.getColumnIndex("postal_code")));
		address.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
		address.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
		return address;
	}


	
}
