/*
 * Links layout resource ids, root-view tag strings and binding classes so that a bound view can be
 * matched to its layout and the right binding object can be built for it. The single-view
 * getDataBinder takes a layout id, checks the view's tag against the tag string expected for that
 * layout, and then constructs the matching binding class. getLayoutId does the reverse lookup,
 * from a tag string back to the layout id. convertBrIdToString turns an integer id into a name by
 * indexing a static string array. The class keeps no instance state, so the methods can be called
 * in any order.
 */
package android.databinding;

import android.view.View;

 /**
  * Has only a no-argument constructor and no fields, so any number of instances behave the same.
  */
 class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Every case follows one pattern: a null tag throws RuntimeException, the expected
    // "layout/<name>_0" tag returns a new binding, and any other tag throws
    // IllegalArgumentException; a layout id with no case falls through to return null.
    switch(layoutId) {
      case com.talnorel.jongnhams.R.layout.activity_restaurant_detail: {
        // The tag is an Object, so a tag that is not a String can never equal the expected literal
        // and ends up in the IllegalArgumentException below.
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The literal is the receiver of equals, so the comparison cannot throw even if the tag
        // were null; the explicit null check above exists to give a distinct message.
        if ("layout/activity_restaurant_detail_0".equals(tag)) {
          return new com.talnorel.jongnhams.databinding.ActivityRestaurantDetailBinding(bindingComponent, view);
        }
        // For example, passing activity_restaurant_detail's id with a view tagged
        // "layout/fragment_comment_0" lands here, and the message includes the received tag.
        throw new IllegalArgumentException("The tag for activity_restaurant_detail is invalid. Received: " + tag);
      }
      case com.talnorel.jongnhams.R.layout.fragment_comment: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_comment_0".equals(tag)) {
          return new com.talnorel.jongnhams.databinding.FragmentCommentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment is invalid. Received: " + tag);
      }
      case com.talnorel.jongnhams.R.layout.fragment_coupon_detail: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_coupon_detail_0".equals(tag)) {
          return new com.talnorel.jongnhams.databinding.FragmentCouponDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_coupon_detail is invalid. Received: " + tag);
      }
      case com.talnorel.jongnhams.R.layout.fragment_profile: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_profile_0".equals(tag)) {
          return new com.talnorel.jongnhams.databinding.FragmentProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case com.talnorel.jongnhams.R.layout.fragment_rest_info: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_rest_info_0".equals(tag)) {
          return new com.talnorel.jongnhams.databinding.FragmentRestInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rest_info is invalid. Received: " + tag);
      }
      case com.talnorel.jongnhams.R.layout.layout_biz_hour_row: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/layout_biz_hour_row_0".equals(tag)) {
          return new com.talnorel.jongnhams.databinding.LayoutBizHourRowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_biz_hour_row is invalid. Received: " + tag);
      }
      case com.talnorel.jongnhams.R.layout.view_holder_food_menu: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/view_holder_food_menu_0".equals(tag)) {
          return new com.talnorel.jongnhams.databinding.ViewHolderFoodMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_food_menu is invalid. Received: " + tag);
      }
      case com.talnorel.jongnhams.R.layout.view_holder_menu_gallery: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/view_holder_menu_gallery_0".equals(tag)) {
          return new com.talnorel.jongnhams.databinding.ViewHolderMenuGalleryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_menu_gallery is invalid. Received: " + tag);
      }
      case com.talnorel.jongnhams.R.layout.view_holder_reply_review_rest_detail: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/view_holder_reply_review_rest_detail_0".equals(tag)) {
          return new com.talnorel.jongnhams.databinding.ViewHolderReplyReviewRestDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_reply_review_rest_detail is invalid. Received: " + tag);
      }
      case com.talnorel.jongnhams.R.layout.view_holder_review_rest_detail: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/view_holder_review_rest_detail_0".equals(tag)) {
          return new com.talnorel.jongnhams.databinding.ViewHolderReviewRestDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_review_rest_detail is invalid. Received: " + tag);
      }
      case com.talnorel.jongnhams.R.layout.view_holder_saved: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/view_holder_saved_0".equals(tag)) {
          return new com.talnorel.jongnhams.databinding.ViewHolderSavedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_saved is invalid. Received: " + tag);
      }
      case com.talnorel.jongnhams.R.layout.view_holder_search: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/view_holder_search_0".equals(tag)) {
          return new com.talnorel.jongnhams.databinding.ViewHolderSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_search is invalid. Received: " + tag);
      }
    }
    // Layout ids not listed return null instead of throwing, so callers can tell an unsupported
    // layout apart from a supported layout on a wrongly tagged view.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The multi-root variant returns null for every layout id and every views array, including
    // null or empty ones.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unrecognised tag, so callers cannot tell the two
    // cases apart.
    if (tag == null) {
      return 0;
    }
    // Matching is exact and case-sensitive, and the order of the cases does not matter;
    // "layout/fragment_profile_0" yields R.layout.fragment_profile, while
    // "layout/fragment_profile_1" matches no case.
    switch(tag) {
      case "layout/view_holder_search_0":
        return com.talnorel.jongnhams.R.layout.view_holder_search;
      case "layout/view_holder_food_menu_0":
        return com.talnorel.jongnhams.R.layout.view_holder_food_menu;
      case "layout/fragment_rest_info_0":
        return com.talnorel.jongnhams.R.layout.fragment_rest_info;
      case "layout/view_holder_reply_review_rest_detail_0":
        return com.talnorel.jongnhams.R.layout.view_holder_reply_review_rest_detail;
      case "layout/fragment_coupon_detail_0":
        return com.talnorel.jongnhams.R.layout.fragment_coupon_detail;
      case "layout/view_holder_review_rest_detail_0":
        return com.talnorel.jongnhams.R.layout.view_holder_review_rest_detail;
      case "layout/view_holder_saved_0":
        return com.talnorel.jongnhams.R.layout.view_holder_saved;
      case "layout/fragment_comment_0":
        return com.talnorel.jongnhams.R.layout.fragment_comment;
      case "layout/view_holder_menu_gallery_0":
        return com.talnorel.jongnhams.R.layout.view_holder_menu_gallery;
      case "layout/layout_biz_hour_row_0":
        return com.talnorel.jongnhams.R.layout.layout_biz_hour_row;
      case "layout/activity_restaurant_detail_0":
        return com.talnorel.jongnhams.R.layout.activity_restaurant_detail;
      case "layout/fragment_profile_0":
        return com.talnorel.jongnhams.R.layout.fragment_profile;
    }
    // 0 means the tag matched none of the known layout tags.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Valid ids run from 0 to sKeys.length - 1, which is 0 to 5 for the six entries; id 3 returns
    // "m", and -1 or 6 return null instead of throwing ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Holds the id-to-name table in a nested class, so the array is initialised only when
   * convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * The position of each string is its id, so inserting or reordering entries changes the name
     * returned for every id after that point; index 0 is "_all".
     */
    static String[] sKeys = new String[] {
      "_all"
      ,"c"
      ,"d"
      ,"m"
      ,"nm"
      ,"r"};
  }
}
