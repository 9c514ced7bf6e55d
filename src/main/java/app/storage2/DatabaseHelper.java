/*
 * Opens configurations.db at version 20 and builds the Cupboard that maps model classes to tables.
 * The constructor registers seven classes with annotation support and publishes the instance
 * through CupboardFactory.setCupboard, so it must run before anything calls
 * CupboardFactory.cupboard(), as AppRepository's constructor arranges. onCreate creates the tables
 * of the registered classes. onUpgrade first updates those tables, then renames demo server rows
 * depending on the target version.
 */
package app.storage2;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardBuilder;
import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrafen.an3.model.DewarpState;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.ServerSetting;
import com.pelrafen.an3.model.WidgetData;
import com.pelrafen.an3.model.face.Person;
import com.pelrafen.an3.model.intellect.PersonDetail;
import com.pelrafen.an3.model.push.PushEvent;

public final class DatabaseHelper extends SQLiteOpenHelper {
  private Cupboard cupboard;

  public DatabaseHelper(final Context context) {
    // Raising this number makes onUpgrade run on devices holding an older file.
    super(context, "configurations.db", null, 20 /* USE WITH CAUTION !!!*/); // 20: DewarpState rows name their server and camera
    final CupboardBuilder builder = new CupboardBuilder();
    builder.useAnnotations();
    cupboard = builder.build();

    // Only registered classes get tables from createTables and upgradeTables.
    cupboard.register(Server.class);
    cupboard.register(DewarpState.class);
    cupboard.register(ServerSetting.class);
    cupboard.register(PushEvent.class);
    cupboard.register(WidgetData.class);
    cupboard.register(Person.class);
    cupboard.register(PersonDetail.class);
    // shared instance, later obtained through CupboardFactory.cupboard()
    CupboardFactory.setCupboard(cupboard);
  }

  @Override
  public void onCreate(final SQLiteDatabase db) {
    new DatabaseCompartment(cupboard, db).createTables();
  }

  @Override
  public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    new DatabaseCompartment(cupboard, db).upgradeTables();

    // The switch reads newVersion, not oldVersion, so the renames run only when the upgrade target
    // is exactly 15 or 13; upgrading to 20 runs neither.
    switch (newVersion) {
      case 15:
        final ContentValues values1 = new ContentValues();
        values1.put("name", "AxxonNext Demo");
        // Each update renames only rows whose name equals the old one exactly, and no match
        // changes nothing.
        db.update("Server", values1, "name = ?", new String[]{"AxxonNext demo"});
        final ContentValues values2 = new ContentValues();
        values2.put("name", "Intellect Demo");
        db.update("Server", values2, "name = ?", new String[]{"Intellect demo"});
        break;
      case 13:
        final ContentValues values3 = new ContentValues();
        values3.put("name", "AxxonNext demo");
        db.update("Server", values3, "name = ?", new String[]{"Next_demo"});
        final ContentValues values4 = new ContentValues();
        values4.put("name", "Intellect demo");
        db.update("Server", values4, "name = ?", new String[]{"Intellect_demo"});
        break;
    }
  }
}
