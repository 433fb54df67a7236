/*
 * Swaps screens in the activity's single fragment container and manages the fragment back stack.
 * Most show methods hide the keyboard, build a fresh fragment, optionally pass arguments in a
 * Bundle, and replace whatever occupies the container under a fixed tag. Some screens are pushed
 * onto the back stack so Back returns to the previous screen. Calcul, more, offer and search
 * instead replace without an entry and then pop back to an entry named with their tag. The draft
 * store is read only when choosing between online and offline login. The commits and the pop
 * helpers are asynchronous, so they run after the call returns, in the order they were enqueued.
 */
package app.business.endsetup.dialog

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.binding.AppUtils
import app.business.endsetup.EndBusinessSetupFragment
import app.document.render.PictureFragment
import app.draft.store.BusinessDraftStore
import app.inject.factory.LocationMapFragment
import app.inject.factory.OfflineLocationFragment
import app.ocr.aivalidation.OcrAiValidationFragment
import app.ocr.aivalidation.OcrCrEdfFragment
import app.offline.login.LoginFragment
import app.offline.login.OfflineLoginFragment
import app.drarelia.InfoClientFragment
import app.drarelia.NewClientFragment
import app.drarelia.SelectDocumentsFragment
import app.request.isNetworkAvailable
import app.search.SearchFragment
import app.ui.calc.CalculFragment
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponse
import fr.zalvonex.nexusone.agirplus.vo.ValidationDocumentType
import more.fragment.MoreFragment
import offer.list.OfferListFragment

class Navigator(val mainSharedPreferences: BusinessDraftStore) {

    @IdRes
    @JvmField
    val containerId = R.id.container

    fun getContainerId(): Int = containerId

    /**
     * Returns the fragment that sits in the container now, or null when it is empty, including
     * while a commit is still pending.
     */
    fun currentFragment(mainActivity: MainActivity): Fragment? {
        return mainActivity.supportFragmentManager
                .findFragmentById(containerId)
    }

    /**
     * Gives an empty string rather than null when the container is empty, but can still give null
     * when the current fragment was added without a tag.
     */
    fun currentFragmentTag(mainActivity: MainActivity): String? {
        return if (currentFragment(mainActivity) != null) currentFragment(mainActivity)!!.tag else ""
    }

    /**
     * Unlike the other show methods, this accepts any FragmentActivity and does not hide the
     * keyboard.
     */
    fun showOfferIfAbsent(mainActivity: FragmentActivity) {
        if (mainActivity.supportFragmentManager.backStackEntryCount > 0) {
            // Pops every entry synchronously, so the tag lookup below sees the state after the pop
            // rather than a pending one.
            mainActivity.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        // The list is added only when no fragment tagged OFFER_FRAGMENT_TAG remains after the pop,
        // and its transaction is pushed with a null name.
        if (mainActivity.supportFragmentManager.findFragmentByTag("OFFER_FRAGMENT_TAG") == null) {
            mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(containerId, OfferListFragment(), "OFFER_FRAGMENT_TAG")
                    .addToBackStack(null)
                    .commit()
        }
    }

    fun showCalcul(mainActivity: MainActivity) {
        AppUtils.hideKeyboard(mainActivity)
        val calculFragment = CalculFragment()
        if (!calculFragment.isVisible) {
            mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(containerId, calculFragment, "CALCUL_FRAGMENT_TAG")
                    .commit()
            // popBackStack(name, 0) removes the entries above the most recent one named
            // CALCUL_FRAGMENT_TAG and keeps that entry; if no entry carries that name, nothing is
            // popped. It is enqueued after the replace, so it runs after it.
            popBackStackTo(mainActivity, "CALCUL_FRAGMENT_TAG")
        }
    }

    fun showEndBusiness(mainActivity: MainActivity, completerOrdi: Boolean) {
        AppUtils.hideKeyboard(mainActivity)
        // When a setup screen is already attached, the tag check makes the call do nothing instead
        // of stacking a second one.
        if (mainActivity.supportFragmentManager.findFragmentByTag("END_BUSINESS_FRAGMENT_TAG") == null) {
            val endBusinessSetupFragment = EndBusinessSetupFragment()
            // The flag is written only when true, so a false call leaves the arguments null rather
            // than holding false.
            if (completerOrdi) {
                endBusinessSetupFragment.arguments = Bundle().apply { putBoolean("completer_ordi_key", true) }
            }
            mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(containerId, endBusinessSetupFragment, "END_BUSINESS_FRAGMENT_TAG")
                    .addToBackStack(null)
                    .commit()
        }
    }

    fun showClientInfo(mainActivity: MainActivity) {
        AppUtils.hideKeyboard(mainActivity)
        val newClientFragment = InfoClientFragment()
        if (!newClientFragment.isVisible) {
            mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(containerId, newClientFragment, "INFO_CLIENT_FRAGMENT_TAG")
                    .addToBackStack(null)
                    .commit()
        }
    }

    fun showLogin(mainActivity: MainActivity, forceNewLogin: Boolean = false) {
        // Offline login needs all three conditions: not forced, no network, and a CODE_PIN key
        // present in the store's preferences. Example: forceNewLogin=false, offline, PIN stored
        // gives OfflineLoginFragment; the same with forceNewLogin=true gives LoginFragment.
        val (fragment, tag) = if (!forceNewLogin && !isNetworkAvailable(mainActivity) && mainSharedPreferences.preferences.contains("CODE_PIN")) {
            OfflineLoginFragment() to "OFFLINE_LOGIN_FRAGMENT_TAG"
        } else {
            LoginFragment() to "LOGIN_FRAGMENT_TAG"
        }
        // No back-stack entry is recorded for the login transaction itself.
        mainActivity.supportFragmentManager
                .beginTransaction()
                .replace(containerId, fragment, tag)
                .commit()
    }

    fun showMap(mainActivity: MainActivity, offline: Boolean) {
        AppUtils.hideKeyboard(mainActivity)
        // Both variants share MAP_SCREEN_FRAGMENT_TAG, so a tag lookup cannot tell the offline map
        // from the online one.
        val locationMapFragment = if (offline) OfflineLocationFragment() else LocationMapFragment()
        if (!locationMapFragment.isVisible) {
            mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(containerId, locationMapFragment, "MAP_SCREEN_FRAGMENT_TAG")
                    .addToBackStack(null)
                    .commit()
        }
    }

    fun showMore(mainActivity: MainActivity) {
        AppUtils.hideKeyboard(mainActivity)
        val moreFragment = MoreFragment()
        if (!moreFragment.isVisible) {
            mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(containerId, moreFragment, "MORE_FRAGMENT_TAG")
                    .commit()
            // Same pop-to-named-entry step as in showCalcul, keyed on MORE_FRAGMENT_TAG.
            popBackStackTo(mainActivity, "MORE_FRAGMENT_TAG")
        }
    }

    fun showNewClient(mainActivity: MainActivity) {
        AppUtils.hideKeyboard(mainActivity)
        val newClientFragment = NewClientFragment()
        if (!newClientFragment.isVisible) {
            mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(containerId, newClientFragment, "NEW_CLIENT_FRAGMENT_TAG")
                    .addToBackStack(null)
                    .commit()
        }
    }

    fun showOcrValidation(mainActivity: MainActivity, ocrDataResponse: OcrDataResponse?, pictureType: DocumentType, documentValidationType: ValidationDocumentType) {
        AppUtils.hideKeyboard(mainActivity)
        // Only the first document type (EDF) uses the EDF validation screen
        val ocrValidationFragment = when (pictureType.ordinal) {
            0 -> OcrCrEdfFragment()
            1 -> OcrAiValidationFragment()
            else -> OcrAiValidationFragment()
        }
        // Both enums are passed as their name strings, and a null ocrDataResponse is stored as a
        // null parcelable under its key.
        ocrValidationFragment.arguments = Bundle().apply { putParcelable("BUNDLE_OCR_RESPONSE", ocrDataResponse); putString("BUNDLE_PICTURE_TYPE_KEY", pictureType.name); putString("BUNDLE_DOCUMENT_VALIDATION_TYPE_KEY", documentValidationType.name) }
        if (!ocrValidationFragment.isVisible) {
            mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(containerId, ocrValidationFragment, "OCR_VALIDATION_FRAGMENT_TAG")
                    .addToBackStack(null)
                    .commit()
        }
    }

    fun showOffer(mainActivity: MainActivity) {
        AppUtils.hideKeyboard(mainActivity)
        val offerListFragment = OfferListFragment()
        if (!offerListFragment.isVisible) {
            mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(containerId, offerListFragment, "OFFER_FRAGMENT_TAG")
                    .commit()
            // Same pop-to-named-entry step as in showCalcul, keyed on OFFER_FRAGMENT_TAG.
            popBackStackTo(mainActivity, "OFFER_FRAGMENT_TAG")
        }
    }

    fun showPicture(mainActivity: MainActivity, pictureType: DocumentType?) {
        AppUtils.hideKeyboard(mainActivity)
        val pictureFragment = PictureFragment()
        if (!pictureFragment.isVisible) {
            // Arguments are set only for a non-null type, so a null type leaves the fragment with
            // no arguments bundle.
            pictureType?.let { pictureFragment.arguments = Bundle().apply { putString("BUNDLE_KEY_PICTURE_TYPE", it.name) } }
            mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(containerId, pictureFragment, "PICTURE_FRAGMENT_TAG")
                    .addToBackStack(null)
                    .commit()
        }
    }

    fun showPictureKeepOrDelete(mainActivity: MainActivity, pictureType: DocumentType?, deleteOld: Boolean) {
        AppUtils.hideKeyboard(mainActivity)
        val pictureFragment = PictureFragment()
        if (!pictureFragment.isVisible) {
            // deleteOld is written only inside the non-null branch, so with a null pictureType the
            // flag is not passed at all.
            pictureType?.let { pictureFragment.arguments = Bundle().apply { putString("BUNDLE_KEY_PICTURE_TYPE", it.name); putBoolean("BUNDLE_KEY_DELETE_OLD", deleteOld) } }
            mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(containerId, pictureFragment, "PICTURE_FRAGMENT_TAG")
                    .addToBackStack(null)
                    .commit()
        }
    }

    fun showSearch(mainActivity: MainActivity) {
        AppUtils.hideKeyboard(mainActivity)
        val searchFragment = SearchFragment()
        if (!searchFragment.isVisible) {
            mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(containerId, searchFragment, "SEARCH_FRAGMENT_TAG")
                    .commit()
            // Same pop-to-named-entry step as in showCalcul, keyed on SEARCH_FRAGMENT_TAG.
            popBackStackTo(mainActivity, "SEARCH_FRAGMENT_TAG")
        }
    }

    fun showSelectDocuments(mainActivity: MainActivity) {
        AppUtils.hideKeyboard(mainActivity)
        val selectDocumentsFragment = SelectDocumentsFragment()
        if (!selectDocumentsFragment.isVisible) {
            // Unlike the other pushes, this entry is named with its tag, which lets popBackStackTo
            // with SELECT_DOCUMENTS_FRAGMENT_TAG return to it.
            mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(containerId, selectDocumentsFragment, "SELECT_DOCUMENTS_FRAGMENT_TAG")
                    .addToBackStack("SELECT_DOCUMENTS_FRAGMENT_TAG")
                    .commit()
        }
    }

    fun clearBackStack(mainActivity: MainActivity) {
        with(mainActivity.supportFragmentManager) {
            // backStackEntryCount is read once when repeat starts. Each popBackStack() only
            // enqueues a pop, so the count does not shrink during the loop and exactly one pop is
            // queued per existing entry.
            repeat(backStackEntryCount) {
                with(mainActivity.supportFragmentManager) {
                    popBackStack()
                }
            }
        }
    }

    /**
     * Guarded so an empty stack issues no pop. Flags 0 keeps the named entry itself, unlike the
     * POP_BACK_STACK_INCLUSIVE used in showOfferIfAbsent.
     */
    fun popBackStackTo(mainActivity: MainActivity, name: String) {
        with(mainActivity.supportFragmentManager) {
            if (backStackEntryCount > 0) {
                popBackStack(name, 0)
            }
        }
    }

    /**
     * Enqueues a single asynchronous pop and does nothing when the stack is empty.
     */
    fun popBackStack(mainActivity: MainActivity) {
        with(mainActivity.supportFragmentManager) {
            if (backStackEntryCount > 0) {
                popBackStack()
            }
        }
    }
}
