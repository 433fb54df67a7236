/*
 * Creates the Room database behind NexusOneDatabase by hand. It builds a DatabaseConfiguration for
 * the file nexusone.db, loads the generated implementation class by reflection, and initialises
 * that class with the configuration. Each get call constructs and initialises a new database
 * object.
 */
package app.di.modules;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import fr.zalvonex.nexusone.agirplus.persistence.database.NexusOneDatabase;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public final class NexusOneDatabaseFactory implements Provider<NexusOneDatabase> {

  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public NexusOneDatabaseFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NexusOneDatabase get() {
    // An Application is itself a Context, so it is used directly as the configuration context.
    Context context = applicationProvider.get();
    RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();

    if (context == null) {

      throw new IllegalArgumentException("Cannot provide null context for the database.");

    }

    // One IO executor from ArchTaskExecutor is passed twice, serving as both the query executor
    // and the transaction executor.
    Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
    FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Write-ahead logging is used only on a device that is not low-RAM. A missing ActivityManager
    // also gives TRUNCATE.
    RoomDatabase.JournalMode journalMode = activityManager != null && !activityManager.isLowRamDevice()
        ? RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING : RoomDatabase.JournalMode.TRUNCATE;
    DatabaseConfiguration configuration = new DatabaseConfiguration(context, "nexusone.db", openHelperFactory, migrationContainer, null, false,
        journalMode, ioExecutor, ioExecutor, false, false, true, null, null, null);

    // The generated implementation is named <package>.<Class>_Impl
    String packageName = NexusOneDatabase.class.getPackage().getName();
    String canonicalName = NexusOneDatabase.class.getCanonicalName();
    boolean empty = packageName.isEmpty();
    // The package prefix and its dot are cut off, any remaining dots from nesting become
    // underscores, and _Impl is appended. A nested name Outer.Db would give Outer_Db_Impl, while
    // the top-level NexusOneDatabase gives NexusOneDatabase_Impl.
    String implName = (!empty ? canonicalName.substring(packageName.length() + 1) : canonicalName)
        .replace('.', '_') + "_Impl";
    Object instance;
    try {
      // newInstance needs an accessible no-argument constructor, and each reflection failure is
      // rethrown unchecked with the database class name.
      instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
    } catch (ClassNotFoundException e) {
      throw new RuntimeException(new StringBuilder("cannot find implementation for ")
          .append(NexusOneDatabase.class.getCanonicalName()).append(". ").append(implName)
          .append(" does not exist").toString());
    } catch (IllegalAccessException e) {
      throw new RuntimeException(new StringBuilder("Cannot access the constructor")
          .append(NexusOneDatabase.class.getCanonicalName()).toString());
    } catch (InstantiationException e) {
      throw new RuntimeException(new StringBuilder("Failed to create an instance of ")
          .append(NexusOneDatabase.class.getCanonicalName()).toString());
    }

    // Both casts rely on the loaded class extending NexusOneDatabase, which is itself a
    // RoomDatabase.
    RoomDatabase database = (RoomDatabase) instance;
    // init creates the open helper and wires the executors. The helper and the database get the
    // same write-ahead logging flag, on only for that journal mode.
    database.init(configuration);

    return (NexusOneDatabase) database;

  }

}
