/*
 * Maps the 24 Android layout resource ids listed here to binding objects, checks each inflated
 * root view's tag, and maps small integer binding ids to property names. A caller passes a layout
 * id to getDataBinder. INTERNAL_LAYOUT_ID_LOOKUP turns that id into a dense local number from 1 to
 * 24, and the switch picks the case for it. The root view's tag must equal the expected
 * "layout/<name>_0" string before the matching binding class is constructed. getLayoutId runs the
 * reverse path, from a tag string back to the resource id, through InnerLayoutIdLookup.
 * collectDependencies adds one further mapper, convertBrIdToString reads InnerBrLookup, and every
 * lookup table is static, filled once in a static initializer and only read afterwards.
 */
package de.melverel.myhandycheck;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import de.melverel.myhandycheck.databinding.ActivityLoginBindingImpl;
import de.melverel.myhandycheck.databinding.ActivityMainContentBindingImpl;
import de.melverel.myhandycheck.databinding.ActivityMarketPlaceBindingImpl;
import de.melverel.myhandycheck.databinding.ActivityPaymentInformationBindingImpl;
import de.melverel.myhandycheck.databinding.ActivityPersonalInformationBindingImpl;
import de.melverel.myhandycheck.databinding.ActivityStolenCheckBindingImpl;
import de.melverel.myhandycheck.databinding.ActivityWelcomeBackBindingImpl;
import de.melverel.myhandycheck.databinding.FragmentGradeDialogBindingImpl;
import de.melverel.myhandycheck.databinding.FragmentPermissionBindingImpl;
import de.melverel.myhandycheck.databinding.FragmentPreconditionDescBindingImpl;
import de.melverel.myhandycheck.databinding.FragmentPreconditionFirstBindingImpl;
import de.melverel.myhandycheck.databinding.FragmentPreconditionSecondBindingImpl;
import de.melverel.myhandycheck.databinding.FragmentQuestionItemBindingImpl;
import de.melverel.myhandycheck.databinding.FragmentRetestBindingImpl;
import de.melverel.myhandycheck.databinding.FragmentSellMyPhoneBindingImpl;
import de.melverel.myhandycheck.databinding.FragmentWellDoneBindingImpl;
import de.melverel.myhandycheck.databinding.ItemImageBindingImpl;
import de.melverel.myhandycheck.databinding.ItemOfferBindingImpl;
import de.melverel.myhandycheck.databinding.ItemOfferInformationBindingImpl;
import de.melverel.myhandycheck.databinding.ItemPhotoBindingImpl;
import de.melverel.myhandycheck.databinding.ItemPrereqReadyBindingImpl;
import de.melverel.myhandycheck.databinding.ItemPrereqReadyTwoBindingImpl;
import de.melverel.myhandycheck.databinding.ItemSuggestionsBindingImpl;
import de.melverel.myhandycheck.databinding.OverlayLoadingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every method reads the static tables or builds a new object, so
 * separate instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 24 and none is 0, because getDataBinder treats 0 as "not one of
   * these layouts". A new layout needs an unused number, an entry in INTERNAL_LAYOUT_ID_LOOKUP, a
   * case in the switch and an entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 1;

  private static final int LAYOUT_ACTIVITYMAINCONTENT = 2;

  private static final int LAYOUT_ACTIVITYMARKETPLACE = 3;

  private static final int LAYOUT_ACTIVITYPAYMENTINFORMATION = 4;

  private static final int LAYOUT_ACTIVITYPERSONALINFORMATION = 5;

  private static final int LAYOUT_ACTIVITYSTOLENCHECK = 6;

  private static final int LAYOUT_ACTIVITYWELCOMEBACK = 7;

  private static final int LAYOUT_FRAGMENTGRADEDIALOG = 8;

  private static final int LAYOUT_FRAGMENTPERMISSION = 9;

  private static final int LAYOUT_FRAGMENTPRECONDITIONDESC = 10;

  private static final int LAYOUT_FRAGMENTPRECONDITIONFIRST = 11;

  private static final int LAYOUT_FRAGMENTPRECONDITIONSECOND = 12;

  private static final int LAYOUT_FRAGMENTQUESTIONITEM = 13;

  private static final int LAYOUT_FRAGMENTRETEST = 14;

  private static final int LAYOUT_FRAGMENTSELLMYPHONE = 15;

  private static final int LAYOUT_FRAGMENTWELLDONE = 16;

  private static final int LAYOUT_ITEMIMAGE = 17;

  private static final int LAYOUT_ITEMOFFER = 18;

  private static final int LAYOUT_ITEMOFFERINFORMATION = 19;

  private static final int LAYOUT_ITEMPHOTO = 20;

  private static final int LAYOUT_ITEMPREREQREADY = 21;

  private static final int LAYOUT_ITEMPREREQREADYTWO = 22;

  private static final int LAYOUT_ITEMSUGGESTIONS = 23;

  private static final int LAYOUT_OVERLAYLOADING = 24;

  /**
   * Keyed by R.layout resource id and valued by the local constant. SparseIntArray.get returns 0
   * for a missing key, which is why the local numbers start at 1. The initial capacity of 24
   * matches the entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Runs once, when the class is first initialized. Each resource id may appear only once,
    // because a second put for the same key would replace the earlier mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.activity_main_content, LAYOUT_ACTIVITYMAINCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.activity_market_place, LAYOUT_ACTIVITYMARKETPLACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.activity_payment_information, LAYOUT_ACTIVITYPAYMENTINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.activity_personal_information, LAYOUT_ACTIVITYPERSONALINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.activity_stolen_check, LAYOUT_ACTIVITYSTOLENCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.activity_welcome_back, LAYOUT_ACTIVITYWELCOMEBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.fragment_grade_dialog, LAYOUT_FRAGMENTGRADEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.fragment_permission, LAYOUT_FRAGMENTPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.fragment_precondition_desc, LAYOUT_FRAGMENTPRECONDITIONDESC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.fragment_precondition_first, LAYOUT_FRAGMENTPRECONDITIONFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.fragment_precondition_second, LAYOUT_FRAGMENTPRECONDITIONSECOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.fragment_question_item, LAYOUT_FRAGMENTQUESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.fragment_retest, LAYOUT_FRAGMENTRETEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.fragment_sell_my_phone, LAYOUT_FRAGMENTSELLMYPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.fragment_well_done, LAYOUT_FRAGMENTWELLDONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.item_image, LAYOUT_ITEMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.item_offer, LAYOUT_ITEMOFFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.item_offer_information, LAYOUT_ITEMOFFERINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.item_photo, LAYOUT_ITEMPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.item_prereq_ready, LAYOUT_ITEMPREREQREADY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.item_prereq_ready_two, LAYOUT_ITEMPREREQREADYTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.item_suggestions, LAYOUT_ITEMSUGGESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.melverel.myhandycheck.R.layout.overlay_loading, LAYOUT_OVERLAYLOADING);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added, and each call returns a new list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The mapper from androidx.databinding.library.baseAdapters is the only dependency this mapper
    // declares.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translates the resource id into 1..24; an id missing from the table yields 0, skips the
    // whole block and ends at return null. Example: a layoutId that was not put in the static
    // block gives 0, so the method returns null instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag carries the "layout/<name>_0" string that the cases compare against. A
      // view with no tag fails here with a RuntimeException before any case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern. An exact equals match on the tag constructs the binding
      // from the given component and view; any other non-null tag throws IllegalArgumentException
      // naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          // Calling equals on the literal rather than on tag works for a tag of any type, because
          // a non-String tag just fails the match. Example: tag "layout/activity_login_0" with
          // layoutId activity_login returns a new ActivityLoginBindingImpl.
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          // Reached when the layout id is known but the tag names another layout, for example the
          // tag "layout/item_photo_0" passed together with layoutId activity_login.
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINCONTENT: {
          if("layout/activity_main_content_0".equals(tag)) {
            return new ActivityMainContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMARKETPLACE: {
          if("layout/activity_market_place_0".equals(tag)) {
            return new ActivityMarketPlaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_market_place is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYMENTINFORMATION: {
          if("layout/activity_payment_information_0".equals(tag)) {
            return new ActivityPaymentInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_payment_information is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONALINFORMATION: {
          if("layout/activity_personal_information_0".equals(tag)) {
            return new ActivityPersonalInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal_information is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTOLENCHECK: {
          if("layout/activity_stolen_check_0".equals(tag)) {
            return new ActivityStolenCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_stolen_check is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOMEBACK: {
          if("layout/activity_welcome_back_0".equals(tag)) {
            return new ActivityWelcomeBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome_back is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGRADEDIALOG: {
          if("layout/fragment_grade_dialog_0".equals(tag)) {
            return new FragmentGradeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_grade_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSION: {
          if("layout/fragment_permission_0".equals(tag)) {
            return new FragmentPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRECONDITIONDESC: {
          if("layout/fragment_precondition_desc_0".equals(tag)) {
            return new FragmentPreconditionDescBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_precondition_desc is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRECONDITIONFIRST: {
          if("layout/fragment_precondition_first_0".equals(tag)) {
            return new FragmentPreconditionFirstBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_precondition_first is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRECONDITIONSECOND: {
          if("layout/fragment_precondition_second_0".equals(tag)) {
            return new FragmentPreconditionSecondBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_precondition_second is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUESTIONITEM: {
          if("layout/fragment_question_item_0".equals(tag)) {
            return new FragmentQuestionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_question_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRETEST: {
          if("layout/fragment_retest_0".equals(tag)) {
            return new FragmentRetestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_retest is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELLMYPHONE: {
          if("layout/fragment_sell_my_phone_0".equals(tag)) {
            return new FragmentSellMyPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sell_my_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWELLDONE: {
          if("layout/fragment_well_done_0".equals(tag)) {
            return new FragmentWellDoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_well_done is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGE: {
          if("layout/item_image_0".equals(tag)) {
            return new ItemImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOFFER: {
          if("layout/item_offer_0".equals(tag)) {
            return new ItemOfferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_offer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOFFERINFORMATION: {
          if("layout/item_offer_information_0".equals(tag)) {
            return new ItemOfferInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_offer_information is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPHOTO: {
          if("layout/item_photo_0".equals(tag)) {
            return new ItemPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPREREQREADY: {
          if("layout/item_prereq_ready_0".equals(tag)) {
            return new ItemPrereqReadyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_prereq_ready is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPREREQREADYTWO: {
          if("layout/item_prereq_ready_two_0".equals(tag)) {
            return new ItemPrereqReadyTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_prereq_ready_two is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUGGESTIONS: {
          if("layout/item_suggestions_0".equals(tag)) {
            return new ItemSuggestionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_suggestions is invalid. Received: " + tag);
        }
        // Last of the 24 cases. The switch has no default branch, but each value from 1 to 24 has
        // a case, so for a mapped id the method either returns a binding or throws.
        case  LAYOUT_OVERLAYLOADING: {
          if("layout/overlay_loading_0".equals(tag)) {
            return new OverlayLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for overlay_loading is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0; null signals that this mapper has no binding for that
    // id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other elements of the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value an unknown tag gives, so 0 means "no known layout" in
    // both cases.
    if (tag == null) {
      return 0;
    }
    // Reverse of the check in getDataBinder, from tag string to R.layout id. Example:
    // "layout/item_offer_0" returns R.layout.item_offer, while "layout/item_offer_1" is absent and
    // returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check runs before unboxing, so an absent key returns 0 instead of throwing a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id outside 0..5 comes back as
    // null instead of throwing.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * As a nested holder class, it is initialized on first access to sKeys, from
   * convertBrIdToString, and not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 6 matches the ids 0 through 5 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Id 0 maps to "_all", and ids 1 to 5 follow in the alphabetical order of their names.
      sKeys.put(0, "_all");
      sKeys.put(1, "model");
      sKeys.put(2, "serial");
      sKeys.put(3, "status");
      sKeys.put(4, "viewModel");
      sKeys.put(5, "visible");
    }
  }

  /**
   * Holder for the table that getLayoutId reads; like InnerBrLookup, it is initialized only when
   * first accessed.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Each key must equal the tag literal checked in the matching getDataBinder case, or
     * getLayoutId and getDataBinder will disagree about which tag belongs to which layout.
     * Capacity 24 matches the number of entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      sKeys.put("layout/activity_login_0", de.melverel.myhandycheck.R.layout.activity_login);
      sKeys.put("layout/activity_main_content_0", de.melverel.myhandycheck.R.layout.activity_main_content);
      sKeys.put("layout/activity_market_place_0", de.melverel.myhandycheck.R.layout.activity_market_place);
      sKeys.put("layout/activity_payment_information_0", de.melverel.myhandycheck.R.layout.activity_payment_information);
      sKeys.put("layout/activity_personal_information_0", de.melverel.myhandycheck.R.layout.activity_personal_information);
      sKeys.put("layout/activity_stolen_check_0", de.melverel.myhandycheck.R.layout.activity_stolen_check);
      sKeys.put("layout/activity_welcome_back_0", de.melverel.myhandycheck.R.layout.activity_welcome_back);
      sKeys.put("layout/fragment_grade_dialog_0", de.melverel.myhandycheck.R.layout.fragment_grade_dialog);
      sKeys.put("layout/fragment_permission_0", de.melverel.myhandycheck.R.layout.fragment_permission);
      sKeys.put("layout/fragment_precondition_desc_0", de.melverel.myhandycheck.R.layout.fragment_precondition_desc);
      sKeys.put("layout/fragment_precondition_first_0", de.melverel.myhandycheck.R.layout.fragment_precondition_first);
      sKeys.put("layout/fragment_precondition_second_0", de.melverel.myhandycheck.R.layout.fragment_precondition_second);
      sKeys.put("layout/fragment_question_item_0", de.melverel.myhandycheck.R.layout.fragment_question_item);
      sKeys.put("layout/fragment_retest_0", de.melverel.myhandycheck.R.layout.fragment_retest);
      sKeys.put("layout/fragment_sell_my_phone_0", de.melverel.myhandycheck.R.layout.fragment_sell_my_phone);
      sKeys.put("layout/fragment_well_done_0", de.melverel.myhandycheck.R.layout.fragment_well_done);
      sKeys.put("layout/item_image_0", de.melverel.myhandycheck.R.layout.item_image);
      sKeys.put("layout/item_offer_0", de.melverel.myhandycheck.R.layout.item_offer);
      sKeys.put("layout/item_offer_information_0", de.melverel.myhandycheck.R.layout.item_offer_information);
      sKeys.put("layout/item_photo_0", de.melverel.myhandycheck.R.layout.item_photo);
      sKeys.put("layout/item_prereq_ready_0", de.melverel.myhandycheck.R.layout.item_prereq_ready);
      sKeys.put("layout/item_prereq_ready_two_0", de.melverel.myhandycheck.R.layout.item_prereq_ready_two);
      sKeys.put("layout/item_suggestions_0", de.melverel.myhandycheck.R.layout.item_suggestions);
      sKeys.put("layout/overlay_loading_0", de.melverel.myhandycheck.R.layout.overlay_loading);
    }
  }
}
