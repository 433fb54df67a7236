package app.di.modules;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import fr.zalvonex.nexusone.agirplus.persistence.database.NexusOneDatabase;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import k.t.m_2;
import k.t.p_2;

/**
 * Builds the database by hand: it finds the generated class by name, then wires its open helper,
 * executors and logging flag.
 */
public final class NexusOneDatabaseFactory implements Provider<NexusOneDatabase> {

  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public NexusOneDatabaseFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NexusOneDatabase get() {
    Context context = applicationProvider.get();
    k.t.i.b_2 migrationContainer = new k.t.i.b_2();

    // This check runs before any system service lookup, so a missing context fails with this
    // message.
    if (context == null) {

      throw new IllegalArgumentException("Cannot provide null context for the database.");

    }

    Executor ioExecutor = k.c.a.a.a.b;
    k.v.a.f.d openHelperFactory = new k.v.a.f.d();
    ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
    // Mode 3 is used only on a device that is not low-RAM. A missing ActivityManager also gives 2.
    int journalMode = activityManager != null && !activityManager.isLowRamDevice() ? 3 : 2;
    k.t.c configuration = new k.t.c(context, "nexusone.db", openHelperFactory, migrationContainer, null, false,
        journalMode, ioExecutor, ioExecutor, false, false, true, null, null, null);

    // The generated implementation is named <package>.<Class>_Impl
    String packageName = NexusOneDatabase.class.getPackage().getName();
    String canonicalName = NexusOneDatabase.class.getCanonicalName();
    boolean empty = packageName.isEmpty();
    boolean writeAheadLogging = true;
    // For package a.b and class a.b.Outer.Db, implName is Outer_Db_Impl and a.b.Outer_Db_Impl is
    // loaded.
    String implName = (!empty ? canonicalName.substring(packageName.length() + 1) : canonicalName)
        .replace('.', '_') + "_Impl";
    Object instance;
    try {
      // newInstance needs an accessible no-argument constructor. Otherwise one of the failures
      // below is thrown.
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

    k.t.i database = (k.t.i) instance;
    k.v.a.c openHelper = database.e(configuration);
    database.d = openHelper;
    // Only this helper type receives the configuration. Other helpers are used as returned.
    if (openHelper instanceof m_2) {
      ((m_2) openHelper).f = configuration;
    }
    // Write-ahead logging is on only for journal mode 3.
    if (journalMode != 3) {
      writeAheadLogging = false;
    }
    openHelper.a(writeAheadLogging);
    database.h = null;
    database.b = ioExecutor;
    database.c_3 = new p_2(ioExecutor);
    database.f = false;
    // The helper and the database get the same flag, so the two always agree.
    database.g = writeAheadLogging;

    return (NexusOneDatabase) database;

  }

}
