/*
 * Assembles the whole object graph in initialize, out of module and repository factories. The
 * application instance feeds the context and database singletons, and the database feeds the DAOs.
 * The SSL client, Retrofit and API factories chain into every repository. Repositories feed a
 * class-keyed map of view-model creators, wrapped by ViewModelFactoryProvider, and a second
 * class-keyed map sends each fragment class to a members injector. The three public activity
 * factories set each activity's fields and give it a DispatchingAndroidInjector over that fragment
 * map. Every injectX method pulls values from the providers at call time, so only
 * DoubleCheck-wrapped providers yield shared instances.
 */
package app.di.component;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.business.endsetup.BusinessNumberDialogFragment;
import app.business.endsetup.EndBusinessSetupFragment;
import app.business.endsetup.InputFieldsFragment;
import app.business.endsetup.dialog.Navigator;
import app.data.repository.AppExecutors;
import app.data.repository.AppExecutorsFactory;
import app.di.modules.ApiServiceFactory;
import app.di.modules.AppModule;
import app.di.modules.ApplicationContextFactory;
import app.di.modules.BusinessDraftStoreFactory;
import app.di.modules.BusinessDraftsDaoFactory;
import app.di.modules.OffersDaoFactory;
import app.di.modules.ProductsDaoFactory;
import app.di.modules.NetworkModule;
import app.di.modules.NexusOneDatabaseFactory;
import app.di.modules.ConnectivityStateFactory;
import app.di.modules.RetrofitFactory;
import app.di.modules.SslClientFactory;
import app.document.render.PictureFragment;
import app.draft.store.BusinessDraftStore;
import app.drarelia.CustomerDetailsFragment;
import app.drarelia.CustomerDetailsFragment_MembersInjector;
import app.drarelia.FiscalJustificationFragment;
import app.drarelia.InfoClientFragment;
import app.drarelia.NewClientFragment;
import app.drarelia.OtherDocCommentFragment;
import app.drarelia.OtherDocumentsFragment;
import app.drarelia.SelectDocumentsFragment;
import app.inject.factory.LocationMapFragment;
import app.inject.factory.LocationViewModel;
import app.inject.factory.LocationViewModelFactory;
import app.inject.factory.OfflineLocationFragment;
import app.inject.factory.SiteLocationFragment;
import app.inject.factory.SiteLocationViewModel;
import app.inject.factory.SiteLocationViewModelFactory;
import app.inject.provider.BusinessNumberViewModel;
import app.inject.provider.BusinessQuestionsViewModel;
import app.inject.provider.EndSubmitBonusFragment;
import app.inject.provider.InstallersDialogFragment;
import app.inject.provider.InstallersViewModel;
import app.inject.provider.InstallersViewModelFactory;
import app.inject.provider.QuestionFragment;
import app.inject.provider.QuestionsFragment;
import app.inject.provider.SavingsBonusDialog;
import app.inject.provider.BusinessQuestionsViewModelFactory;
import app.inject.provider.SubcontractorQuestionFragment;
import app.materials.ui.AddMaterialFragment;
import app.materials.ui.CharacteristicsViewModel;
import app.materials.ui.EndSubmitFragment;
import app.materials.ui.EquipmentViewModel;
import app.materials.ui.InstallationViewModel;
import app.materials.ui.InstallationViewModelFactory;
import app.materials.ui.CharacteristicsViewModelFactory;
import app.materials.ui.ProviderHolder;
import app.materials.ui.RepositoryHolder;
import app.net.auth.InstallationApi;
import app.ocr.aivalidation.DocumentPendingFragment;
import app.ocr.aivalidation.OcrAiValidationFragment;
import app.ocr.aivalidation.OcrCrEdfFragment;
import app.offline.login.LoginFragment;
import app.offline.login.OfflineLoginFragment;
import app.offlinesync.OfflineSyncViewModelFactory;
import app.offlinesync.OfflineSyncRepositoryFactory;
import app.offlinesync.OfflineStartSyncDialogFragment;
import app.offlinesync.OfflineSyncViewModel;
import app.persistence.DraftHelper;
import app.persistence.dao.BusinessDraftsDao;
import app.persistence.dao.OffersDao;
import app.persistence.dao.ProductsDao;
import app.pin.DisconnectedPinFragment;
import app.pin.PinCodeFragment;
import app.product.list.ProductsFragment;
import app.repository.ApiServiceRelayFactory;
import app.repository.ApiServiceOwner;
import app.repository.InstallerRepositoryFactory;
import app.repository.BusinessNumberRepositoryFactory;
import app.repository.DocumentPendingRepositoryFactory;
import app.repository.NetworkOnlyRepositoryFactory;
import app.repository.OfferDataSourcesFactory;
import app.repository.SavingsBonusRepositoryFactory;
import app.repository.EquipmentRepositoryFactory;
import app.repository.BusinessDraftRepositoryFactory;
import app.repository.LoginRepositoryFactory;
import app.search.SearchFragment;
import app.ui.calc.CalculFragment;
import app.viewmodel.ConnectivityState;
import app.viewmodel.DocumentPendingViewModel;
import app.viewmodel.DocumentPendingViewModelFactory;
import app.viewmodel.EndBusinessSetupViewModel;
import app.viewmodel.EndBusinessSetupViewModelFactory;
import app.viewmodel.HolderFactory;
import app.viewmodel.InfoClientViewModel;
import app.viewmodel.InfoClientViewModelFactory;
import app.viewmodel.LoginViewModel;
import app.viewmodel.LoginViewModelFactory;
import app.viewmodel.OcrValidationViewModel;
import app.viewmodel.OcrValidationViewModelFactory;
import app.viewmodel.PagingState;
import app.viewmodel.PreferencesViewModel;
import app.viewmodel.PreferencesViewModelFactory;
import app.viewmodel.ProductViewModel;
import app.viewmodel.ProductViewModelFactory;
import app.viewmodel.ViewModelFactoryProvider;
import app.viewmodel.ViewModelHolder;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DaggerCollections;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;

import fr.zalvonex.nexusone.agirplus.persistence.database.NexusOneDatabase;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import fr.zalvonex.nexusone.agirplus.ui.SampleActivity;
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddCharacteristicsFragment;
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddEquipmentsActivity;
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddEquipmentsFragment;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import more.fragment.MoreFragment;

import offer.list.OfferListFragment;

/**
 * The application component, written in the form Dagger generates: it wires the module and
 * repository factories, and hands one injector factory per activity to the application. Each
 * activity gets a dispatching injector over the fragments it may host.
 *
 * Scoping: the context, the database, the executors and the connectivity state are shared by the
 * whole application. The network client is built again for each injection, so its AuthInterceptor
 * reads the session's handler as it stands at that moment.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class DaggerAppComponent {

  // Read from outside the component. get() always returns the same factory, and every injector
  // that factory creates runs injectMainActivity.
  public Provider<AndroidInjector.Factory<?>> mainActivitySubcomponentFactoryProvider;

  // Same shape as the main activity's provider, but its injectors run injectSampleActivity.
  public Provider<AndroidInjector.Factory<?>> sampleActivitySubcomponentFactoryProvider;

  // Its injectors run injectAddEquipmentsActivity on the instance they are given.
  public Provider<AndroidInjector.Factory<?>> addEquipmentsActivitySubcomponentFactoryProvider;

  // Always returns the Application passed to the constructor; every provider below that needs the
  // application reads it from here.
  private Provider<Application> applicationProvider;

  private Provider<Context> contextProvider;

  // Wrapped in DoubleCheck, so the first get() builds the database and every later call returns
  // that one instance.
  private Provider<NexusOneDatabase> nexusOneDatabaseProvider;

  // Not scoped: each get() asks OffersDaoFactory again, over the shared database provider.
  private Provider<OffersDao> offersDaoProvider;

  private Provider<ProductsDao> productsDaoProvider;

  private Provider<BusinessDraftsDao> businessDraftsDaoProvider;

  // Not scoped. BusinessDraftStoreFactory builds a new store on every get(), so every consumer
  // below, including navigator() and draftHelper(), gets its own store object over the same
  // application.
  private Provider<BusinessDraftStore> businessDraftStoreProvider;

  private Provider<ConnectivityState> connectivityStateProvider;

  private Provider<AppExecutors> appExecutorsProvider;

  // Not wrapped in DoubleCheck, so nothing in this component keeps an API instance; every get()
  // runs ApiServiceFactory again.
  private Provider<InstallationApi> installationApiProvider;

  // Built once in initialize over the same equipment repository provider that
  // InstallationViewModel's creator uses.
  private Provider<CharacteristicsViewModel.Factory> characteristicsViewModelFactoryProvider;

  private Provider<EquipmentViewModel.EquipmentViewModelFactory> equipmentViewModelFactoryProvider;

  // Raw Provider around ViewModelFactoryProvider; viewModelProviderFactory() casts what it
  // returns.
  private Provider viewModelProviderFactoryProvider;

  // Unmodifiable after initialize and shared by every DispatchingAndroidInjector this component
  // builds. Lookup keys are fragment classes.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorFactories;

  /**
   * The fourth argument stands for the accessor parameter of the generated constructor and is
   * never read.
   */
  public DaggerAppComponent(AppModule appModuleParam, NetworkModule networkModuleParam,
      Application applicationParam, Object accessor) {
    // Everything is wired before the constructor returns, so no inject method can see an unset
    // provider field. DoubleCheck delays building the context, database, connectivity state and
    // executors until their first get().
    initialize(appModuleParam, networkModuleParam, applicationParam);
  }

  private void initialize(AppModule appModuleParam, NetworkModule networkModuleParam,
      Application applicationParam) {
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // The context and database read the same application provider, and DoubleCheck makes each one
    // built at most once, on its first get(), under its lock.
    this.contextProvider = DoubleCheck.provider(
        new ApplicationContextFactory(appModuleParam, applicationProvider));
    this.nexusOneDatabaseProvider = DoubleCheck.provider(
        new NexusOneDatabaseFactory(appModuleParam, applicationProvider));
    // The three DAO factories all read the scoped database provider, so every DAO they return
    // comes from the single database instance.
    this.offersDaoProvider = new OffersDaoFactory(appModuleParam, nexusOneDatabaseProvider);
    this.productsDaoProvider = new ProductsDaoFactory(appModuleParam, nexusOneDatabaseProvider);
    this.businessDraftsDaoProvider = new BusinessDraftsDaoFactory(appModuleParam, nexusOneDatabaseProvider);
    this.businessDraftStoreProvider = new BusinessDraftStoreFactory(appModuleParam, applicationProvider);
    this.connectivityStateProvider = DoubleCheck.provider(new ConnectivityStateFactory(appModuleParam));
    // The factory is a shared singleton instance. DoubleCheck additionally caches the AppExecutors
    // it produces, so every injected executors field holds one object.
    this.appExecutorsProvider = DoubleCheck.provider(AppExecutorsFactory.Holder.INSTANCE);
    // The network chain lives in locals: the SSL client factory feeds Retrofit, and Retrofit feeds
    // the API factory. Only the API provider is stored, so the rest of the component reaches the
    // network solely through installationApiProvider.
    SslClientFactory sslClientFactory = new SslClientFactory(networkModuleParam, contextProvider);
    RetrofitFactory retrofitFactory = new RetrofitFactory(networkModuleParam, sslClientFactory, contextProvider);
    this.installationApiProvider = new ApiServiceFactory(networkModuleParam, retrofitFactory);

    // Repository providers are raw locals and none is wrapped in DoubleCheck. They are reachable
    // only through the view-model creators and assisted factories built below, and each one's
    // inputs must be declared before it.
    Provider networkOnlyRepositoryProvider = new NetworkOnlyRepositoryFactory(installationApiProvider);
    Provider installerRepositoryProvider = new InstallerRepositoryFactory(appExecutorsProvider, installationApiProvider);
    Provider savingsBonusRepositoryProvider = new SavingsBonusRepositoryFactory(appExecutorsProvider, installationApiProvider);
    Provider equipmentRepositoryProvider = new EquipmentRepositoryFactory(appExecutorsProvider, installationApiProvider);
    Provider offlineSyncRepositoryProvider = new OfflineSyncRepositoryFactory(businessDraftsDaoProvider, installationApiProvider);
    Provider documentPendingRepositoryProvider = new DocumentPendingRepositoryFactory(installationApiProvider, businessDraftStoreProvider);
    Provider businessDraftRepositoryProvider = new BusinessDraftRepositoryFactory(businessDraftsDaoProvider, installationApiProvider);
    // OfferDataSources draws on the most inputs: the executors, all three DAOs and the API.
    Provider offerDataSourcesProvider = new OfferDataSourcesFactory(appExecutorsProvider, offersDaoProvider,
        productsDaoProvider, businessDraftsDaoProvider, installationApiProvider);
    Provider productRepositoryProvider = new app.repository.ProductRepositoryFactory(productsDaoProvider, installationApiProvider);
    Provider loginRepositoryProvider = new LoginRepositoryFactory(installationApiProvider, productsDaoProvider, offersDaoProvider);
    Provider apiServiceRelayProvider = new ApiServiceRelayFactory(installationApiProvider);
    Provider businessNumberRepositoryProvider = new BusinessNumberRepositoryFactory(productsDaoProvider, installationApiProvider,
        businessDraftStoreProvider);

    // These two assisted factories are not in the creator map; fragments receive them through
    // their own assistedViewModelFactory fields.
    this.characteristicsViewModelFactoryProvider =
        CharacteristicsViewModelFactory.provide(new ProviderHolder(equipmentRepositoryProvider));
    this.equipmentViewModelFactoryProvider =
        app.materials.ui.EquipmentViewModelFactoryImpl.provide(new RepositoryHolder(equipmentRepositoryProvider));

    // The builder is sized for 16 entries, matching the 16 put calls below, so the capacity hint
    // stays exact only if a new put also raises the count. Keys are view-model classes and values
    // are the providers that build them. The two singleton holders need a raw cast to fit the
    // builder's Provider type.
    MapProviderFactory viewModelCreators = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(16)
        .put(LocationViewModel.class, (Provider) LocationViewModelFactory.Holder.INSTANCE)
        .put(SiteLocationViewModel.class, new SiteLocationViewModelFactory(networkOnlyRepositoryProvider))
        .put(InstallersViewModel.class, new InstallersViewModelFactory(installerRepositoryProvider))
        .put(BusinessNumberViewModel.class, new app.inject.provider.BusinessNumberViewModelFactory(savingsBonusRepositoryProvider))
        .put(BusinessQuestionsViewModel.class, new BusinessQuestionsViewModelFactory(savingsBonusRepositoryProvider, installerRepositoryProvider))
        .put(InstallationViewModel.class, new InstallationViewModelFactory(equipmentRepositoryProvider))
        .put(OfflineSyncViewModel.class, new OfflineSyncViewModelFactory(offlineSyncRepositoryProvider))
        .put(DocumentPendingViewModel.class, new DocumentPendingViewModelFactory(documentPendingRepositoryProvider))
        .put(EndBusinessSetupViewModel.class,
            new EndBusinessSetupViewModelFactory(businessDraftRepositoryProvider, businessDraftStoreProvider))
        .put(ViewModelHolder.class, new HolderFactory(offerDataSourcesProvider))
        .put(InfoClientViewModel.class, new InfoClientViewModelFactory(productRepositoryProvider))
        .put(LoginViewModel.class, new LoginViewModelFactory(loginRepositoryProvider, businessDraftStoreProvider))
        .put(OcrValidationViewModel.class,
            new OcrValidationViewModelFactory(apiServiceRelayProvider, businessDraftStoreProvider))
        .put(PreferencesViewModel.class, new PreferencesViewModelFactory(businessDraftStoreProvider))
        .put(ProductViewModel.class, new ProductViewModelFactory(businessNumberRepositoryProvider))
        .put(PagingState.class, (Provider) app.viewmodel.StateFactory.InstanceHolder.INSTANCE)
        .build();
    // ViewModelFactoryProvider receives the map provider itself, not a built map.
    this.viewModelProviderFactoryProvider = new ViewModelFactoryProvider(viewModelCreators);

    // An expected size of 37 equals the 37 put calls below, and the LinkedHashMap keeps them in
    // insertion order.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments =
        DaggerCollections.newLinkedHashMapWithExpectedSize(37);
    // Each entry pairs a fragment class with a factory whose injector casts its argument to that
    // class. The dispatcher looks up the exact runtime class, so a subclass needs its own entry.
    fragments.put(AddCharacteristicsFragment.class, injectorFactory(f -> injectAddCharacteristicsFragment((AddCharacteristicsFragment) f)));
    fragments.put(AddEquipmentsFragment.class, injectorFactory(f -> injectAddEquipmentsFragment((AddEquipmentsFragment) f)));
    fragments.put(AddMaterialFragment.class, injectorFactory(f -> injectAddMaterialFragment((AddMaterialFragment) f)));
    // A no-op injector: the fragment receives no fields, but the entry lets the dispatcher accept
    // it instead of throwing IllegalArgumentException for an unknown class.
    fragments.put(BusinessNumberDialogFragment.class, injectorFactory(f -> { }));
    fragments.put(CalculFragment.class, injectorFactory(f -> { }));
    fragments.put(CustomerDetailsFragment.class, injectorFactory(f -> injectCustomerDetailsFragment((CustomerDetailsFragment) f)));
    fragments.put(DisconnectedPinFragment.class, injectorFactory(f -> injectDisconnectedPinFragment((DisconnectedPinFragment) f)));
    fragments.put(DocumentPendingFragment.class, injectorFactory(f -> injectDocumentPendingFragment((DocumentPendingFragment) f)));
    fragments.put(EndBusinessSetupFragment.class, injectorFactory(f -> injectEndBusinessSetupFragment((EndBusinessSetupFragment) f)));
    fragments.put(EndSubmitBonusFragment.class, injectorFactory(f -> injectEndSubmitBonusFragment((EndSubmitBonusFragment) f)));
    fragments.put(EndSubmitFragment.class, injectorFactory(f -> injectEndSubmitFragment((EndSubmitFragment) f)));
    fragments.put(FiscalJustificationFragment.class, injectorFactory(f -> injectFiscalJustificationFragment((FiscalJustificationFragment) f)));
    fragments.put(InfoClientFragment.class, injectorFactory(f -> injectInfoClientFragment((InfoClientFragment) f)));
    fragments.put(InputFieldsFragment.class, injectorFactory(f -> injectInputFieldsFragment((InputFieldsFragment) f)));
    fragments.put(InstallersDialogFragment.class, injectorFactory(f -> injectInstallersDialogFragment((InstallersDialogFragment) f)));
    fragments.put(LocationMapFragment.class, injectorFactory(f -> injectLocationMapFragment((LocationMapFragment) f)));
    fragments.put(LoginFragment.class, injectorFactory(f -> injectLoginFragment((LoginFragment) f)));
    fragments.put(MoreFragment.class, injectorFactory(f -> injectMoreFragment((MoreFragment) f)));
    fragments.put(NewClientFragment.class, injectorFactory(f -> injectNewClientFragment((NewClientFragment) f)));
    fragments.put(OcrAiValidationFragment.class, injectorFactory(f -> injectOcrAiValidationFragment((OcrAiValidationFragment) f)));
    fragments.put(OcrCrEdfFragment.class, injectorFactory(f -> injectOcrCrEdfFragment((OcrCrEdfFragment) f)));
    fragments.put(OfferListFragment.class, injectorFactory(f -> injectOfferListFragment((OfferListFragment) f)));
    fragments.put(OfflineLocationFragment.class, injectorFactory(f -> injectOfflineLocationFragment((OfflineLocationFragment) f)));
    fragments.put(OfflineLoginFragment.class, injectorFactory(f -> injectOfflineLoginFragment((OfflineLoginFragment) f)));
    fragments.put(OfflineStartSyncDialogFragment.class, injectorFactory(f -> injectOfflineStartSyncDialogFragment((OfflineStartSyncDialogFragment) f)));
    fragments.put(OtherDocCommentFragment.class, injectorFactory(f -> injectOtherDocCommentFragment((OtherDocCommentFragment) f)));
    fragments.put(OtherDocumentsFragment.class, injectorFactory(f -> injectOtherDocumentsFragment((OtherDocumentsFragment) f)));
    fragments.put(PictureFragment.class, injectorFactory(f -> injectPictureFragment((PictureFragment) f)));
    fragments.put(PinCodeFragment.class, injectorFactory(f -> injectPinCodeFragment((PinCodeFragment) f)));
    fragments.put(ProductsFragment.class, injectorFactory(f -> injectProductsFragment((ProductsFragment) f)));
    // Another no-op entry that exists only so dispatch succeeds; SearchFragment below is handled
    // the same way.
    fragments.put(QuestionFragment.class, injectorFactory(f -> { }));
    fragments.put(QuestionsFragment.class, injectorFactory(f -> injectQuestionsFragment((QuestionsFragment) f)));
    fragments.put(SavingsBonusDialog.class, injectorFactory(f -> injectSavingsBonusDialog((SavingsBonusDialog) f)));
    fragments.put(SearchFragment.class, injectorFactory(f -> { }));
    fragments.put(SelectDocumentsFragment.class, injectorFactory(f -> injectSelectDocumentsFragment((SelectDocumentsFragment) f)));
    fragments.put(SiteLocationFragment.class, injectorFactory(f -> injectSiteLocationFragment((SiteLocationFragment) f)));
    fragments.put(SubcontractorQuestionFragment.class, injectorFactory(f -> injectSubcontractorQuestionFragment((SubcontractorQuestionFragment) f)));
    // Wrapped so the dispatchers built later share one map that none of them can change.
    this.fragmentInjectorFactories = Collections.unmodifiableMap(fragments);

    // The activity lambdas run only when an activity is injected, and by then every field they
    // read has been set above.
    this.mainActivitySubcomponentFactoryProvider =
        injectorFactory(a -> injectMainActivity((MainActivity) a));
    this.sampleActivitySubcomponentFactoryProvider =
        injectorFactory(a -> injectSampleActivity((SampleActivity) a));
    this.addEquipmentsActivitySubcomponentFactoryProvider =
        injectorFactory(a -> injectAddEquipmentsActivity((AddEquipmentsActivity) a));
  }

  /**
   * An injector factory whose every injector applies the given members injection.
   */
  private static Provider<AndroidInjector.Factory<?>> injectorFactory(AndroidInjector<Object> membersInjector) {
    // The factory ignores the instance it is asked about and always returns the same stateless
    // injector, so create(x) allocates nothing per activity or fragment.
    AndroidInjector.Factory<Object> factory = instance -> membersInjector;
    // InstanceFactory hands back this one factory on every get().
    return InstanceFactory.<AndroidInjector.Factory<?>>create(factory);
  }

  // Builds a new dispatcher on every activity injection. Each one uses the shared fragment map
  // plus an empty string-keyed map, because every key here is a class.
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorFactories,
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private ViewModelProvider.Factory viewModelProviderFactory() {
    // The cast is needed because the field is a raw Provider.
    return (ViewModelProvider.Factory) viewModelProviderFactoryProvider.get();
  }

  // Builds a new Navigator on each call, over a store that is itself new. A fragment's navigator
  // and its store field therefore never share a store object.
  private Navigator navigator() {
    return new Navigator(businessDraftStoreProvider.get());
  }

  private DraftHelper draftHelper() {
    // Only the store is new per call; the executors and context come from DoubleCheck providers
    // and are shared.
    return new DraftHelper(appExecutorsProvider.get(), businessDraftStoreProvider.get(), contextProvider.get());
  }

  private void injectMainActivity(MainActivity instance) {
    // This dispatcher covers only the fragment classes in fragmentInjectorFactories; any other
    // class given to it is rejected.
    instance.dispatchingAndroidInjector = dispatchingAndroidInjectorOfObject();
    // sessionStore and the store inside navigator come from separate get() calls, so MainActivity
    // ends up holding two store objects.
    instance.sessionStore = businessDraftStoreProvider.get();
    instance.navigator = navigator();
    instance.connectivityState = connectivityStateProvider.get();
    // The API is fetched at injection time and held inside ApiServiceOwner.
    instance.versionCheckService = new ApiServiceOwner(installationApiProvider.get());
  }

  private void injectSampleActivity(SampleActivity instance) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjectorOfObject();
    // Gets the raw API from the same unscoped provider, through a get() separate from
    // MainActivity's.
    instance.installationApi = installationApiProvider.get();
  }

  private void injectAddEquipmentsActivity(AddEquipmentsActivity instance) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjectorOfObject();
    instance.draftStore = businessDraftStoreProvider.get();
  }

  // Receives both the map-based view-model factory and the assisted characteristics factory; the
  // store goes into a field named mainSharedPreferences.
  private void injectAddCharacteristicsFragment(AddCharacteristicsFragment instance) {
    instance.viewModelFactory = viewModelProviderFactory();
    instance.assistedViewModelFactory = characteristicsViewModelFactoryProvider.get();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
  }

  // Only the assisted equipment factory is given here; this fragment gets no map-based
  // viewModelFactory.
  private void injectAddEquipmentsFragment(AddEquipmentsFragment instance) {
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
    instance.assistedViewModelFactory = equipmentViewModelFactoryProvider.get();
  }

  private void injectAddMaterialFragment(AddMaterialFragment instance) {
    instance.navigationController = navigator();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
    instance.viewModelFactory = viewModelProviderFactory();
  }

  private void injectCustomerDetailsFragment(CustomerDetailsFragment instance) {
    // Fields are set through CustomerDetailsFragment_MembersInjector's static methods rather than
    // by direct assignment, using the same values other fragments receive.
    CustomerDetailsFragment_MembersInjector.injectNavigationController(instance, navigator());
    CustomerDetailsFragment_MembersInjector.injectMainSharedPreferences(instance, businessDraftStoreProvider.get());
  }

  private void injectDisconnectedPinFragment(DisconnectedPinFragment instance) {
    instance.navigationController = navigator();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
  }

  private void injectDocumentPendingFragment(DocumentPendingFragment instance) {
    instance.viewModelFactory = viewModelProviderFactory();
    instance.connectivityState = connectivityStateProvider.get();
    instance.navigationController = navigator();
  }

  // Receives the shared executors and connectivity state alongside a new navigator and a new
  // store.
  private void injectEndBusinessSetupFragment(EndBusinessSetupFragment instance) {
    instance.factory = viewModelProviderFactory();
    instance.navigationController = navigator();
    instance.connectivityState = connectivityStateProvider.get();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
    instance.appExecutors = appExecutorsProvider.get();
  }

  // Three store objects are created for this fragment: one for its field and one each inside the
  // navigator and the draft helper.
  private void injectEndSubmitBonusFragment(EndSubmitBonusFragment instance) {
    instance.navigationController = navigator();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
    instance.draftHelper = draftHelper();
  }

  private void injectEndSubmitFragment(EndSubmitFragment instance) {
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
    instance.draftHelper = draftHelper();
    instance.navigationController = navigator();
  }

  private void injectFiscalJustificationFragment(FiscalJustificationFragment instance) {
    instance.navigationController = navigator();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
  }

  private void injectInfoClientFragment(InfoClientFragment instance) {
    // The navigator, view-model factory and store go through setters; only connectivityState is a
    // direct field write.
    instance.setNavigator(navigator());
    instance.setViewModelFactory(viewModelProviderFactory());
    instance.setBusinessDraftStore(businessDraftStoreProvider.get());
    instance.connectivityState = connectivityStateProvider.get();
  }

  private void injectInputFieldsFragment(InputFieldsFragment instance) {
    // The API is handed to this fragment directly, from the unscoped provider.
    instance.installationApi = installationApiProvider.get();
  }

  private void injectInstallersDialogFragment(InstallersDialogFragment instance) {
    instance.viewModelFactory = viewModelProviderFactory();
  }

  private void injectLocationMapFragment(LocationMapFragment instance) {
    instance.navigationController = navigator();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
    instance.viewModelFactory = viewModelProviderFactory();
  }

  private void injectLoginFragment(LoginFragment instance) {
    instance.viewModelFactory = viewModelProviderFactory();
    instance.navigationController = navigator();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
  }

  // The navigator is its only dependency, and a new Navigator is built for it.
  private void injectMoreFragment(MoreFragment instance) {
    instance.navigationController = navigator();
  }

  private void injectNewClientFragment(NewClientFragment instance) {
    instance.navigationController = navigator();
  }

  private void injectOcrAiValidationFragment(OcrAiValidationFragment instance) {
    instance.viewModelFactory = viewModelProviderFactory();
    instance.navigationController = navigator();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
    instance.connectivityState = connectivityStateProvider.get();
  }

  private void injectOcrCrEdfFragment(OcrCrEdfFragment instance) {
    instance.viewModelFactory = viewModelProviderFactory();
    instance.navigator = navigator();
    instance.draftStore = businessDraftStoreProvider.get();
    instance.connectivityState = connectivityStateProvider.get();
  }

  // The shared AppExecutors goes into a field named executor.
  private void injectOfferListFragment(OfferListFragment instance) {
    instance.viewModelFactory = viewModelProviderFactory();
    instance.navigationController = navigator();
    instance.draftStore = businessDraftStoreProvider.get();
    instance.executor = appExecutorsProvider.get();
    instance.connectivityState = connectivityStateProvider.get();
  }

  private void injectOfflineLocationFragment(OfflineLocationFragment instance) {
    instance.navigationController = navigator();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
    instance.viewModelFactory = viewModelProviderFactory();
  }

  private void injectOfflineLoginFragment(OfflineLoginFragment instance) {
    instance.viewModelFactory = viewModelProviderFactory();
    instance.navigationController = navigator();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
    instance.connectivityState = connectivityStateProvider.get();
  }

  // The field named factory holds the map-based ViewModelProvider.Factory.
  private void injectOfflineStartSyncDialogFragment(OfflineStartSyncDialogFragment instance) {
    instance.factory = viewModelProviderFactory();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
  }

  private void injectOtherDocCommentFragment(OtherDocCommentFragment instance) {
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
    instance.navigationController = navigator();
  }

  private void injectOtherDocumentsFragment(OtherDocumentsFragment instance) {
    instance.navigationController = navigator();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
    instance.connectivityState = connectivityStateProvider.get();
  }

  private void injectPictureFragment(PictureFragment instance) {
    instance.viewModelFactory = viewModelProviderFactory();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
    instance.appExecutors = appExecutorsProvider.get();
    instance.navigationController = navigator();
  }

  private void injectPinCodeFragment(PinCodeFragment instance) {
    instance.navigationController = navigator();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
  }

  // The store is assigned to a field named sharedPreferences.
  private void injectProductsFragment(ProductsFragment instance) {
    instance.viewModelFactory = viewModelProviderFactory();
    instance.navigationController = navigator();
    instance.sharedPreferences = businessDraftStoreProvider.get();
    instance.connectivityState = connectivityStateProvider.get();
  }

  private void injectQuestionsFragment(QuestionsFragment instance) {
    instance.viewModelFactory = viewModelProviderFactory();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
  }

  private void injectSavingsBonusDialog(SavingsBonusDialog instance) {
    instance.viewModelFactory = viewModelProviderFactory();
    instance.navigationController = navigator();
  }

  private void injectSelectDocumentsFragment(SelectDocumentsFragment instance) {
    instance.navigationController = navigator();
    instance.viewModelFactory = viewModelProviderFactory();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
    instance.appExecutors = appExecutorsProvider.get();
    instance.connectivityState = connectivityStateProvider.get();
  }

  private void injectSiteLocationFragment(SiteLocationFragment instance) {
    instance.viewModelFactory = viewModelProviderFactory();
    instance.connectivityState = connectivityStateProvider.get();
    instance.navigationController = navigator();
    instance.mainSharedPreferences = businessDraftStoreProvider.get();
  }

  // Needs only the map-based factory, the same object every fragment that uses view models
  // receives.
  private void injectSubcontractorQuestionFragment(SubcontractorQuestionFragment instance) {
    instance.viewModelFactory = viewModelProviderFactory();
  }
}
