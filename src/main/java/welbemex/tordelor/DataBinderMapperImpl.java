/*
 * Maps each registered layout resource id to a small local id, then uses that id to create the
 * matching generated binding class for an inflated view. layoutIds is filled once, when the class
 * loads, and is shared by getDataBinder and getLayoutId. getDataBinder resolves the local id,
 * checks the root view's tag and builds the binding. getLayoutId works the other way, from a root
 * tag back to a layout id. collectDependencies hands the data binding library one more mapper to
 * consult, and convertBrIdToString names the binding variables.
 */
package welbemex.tordelor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.state.ActivityFullScreenPluginBinding;
import app.state.BottomNavigationViewBinding;
import app.state.CloseUserMenuViewBinding;
import app.state.CommunicateMessageViewBinding;
import app.state.ConnectivitySnackbarBinding;
import app.state.ContentViewBinding;
import app.state.FragmentLoginBinding;
import app.state.InternalBrowserControlViewBinding;
import app.state.MessageCenterViewBinding;
import app.state.NavigationMenuFooterViewBinding;
import app.state.NavigationMenuLinkViewBinding;
import app.state.NavigationMenuSectionHeaderViewBinding;
import app.state.NavigationMenuSectionHeadingViewBinding;
import app.state.NavigationMenuViewBinding;
import app.state.ScreenViewBinding;
import app.state.SplashDialogFragmentViewBinding;
import app.state.SplashViewModelBinding;
import app.state.TabbedContentViewBinding;
import app.state.ToolbarViewBinding;
import app.state.UserMenuSectionHeadingViewBinding;
import app.state.UserMenuSectionLinkViewBinding;
import app.state.UserMenuViewBinding;
import app.state.ViewPagerViewBinding;
import app.state.WebContentViewBinding;
import app.state.WebViewViewBinding;
import app.viewmodels.ListItemViewModel;

import com.blackboard.android.central.shu_uk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps layout resource ids to their generated binding classes. Each layout gets a local id from 1
 * to 25, and getDataBinder switches on that id.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are local ids from 1 to 25. SparseIntArray.get
   * returns 0 for a missing key, so a local id of 0 means the layout is not registered here. The
   * field is public and mutable, so entries put here from elsewhere would also be seen by
   * getDataBinder and getLayoutId.
   */
  public static final SparseIntArray layoutIds;
  static {
    // The capacity of 25 matches the entries below. A new layout needs a new unique local id here
    // and a matching case in getDataBinder, or getDataBinder returns null for it.
    layoutIds = new SparseIntArray(25);
    // For example, R.layout.fragment_login is stored as 7 on a line below, so getDataBinder takes
    // its case 7 for it and builds a FragmentLoginBinding.
    layoutIds.put(R.layout.activity_full_screen_plugin, 1);
	  layoutIds.put(R.layout.bottom_navigation_view_model, 2);
	  layoutIds.put(R.layout.close_user_menu_view_model, 3);
	  layoutIds.put(R.layout.communicate_message_view_model, 4);
	  layoutIds.put(R.layout.connectivity_snackbar, 5);
	  layoutIds.put(R.layout.content_view_model, 6);
	  layoutIds.put(R.layout.fragment_login, 7);
	  layoutIds.put(R.layout.internal_browser_control_view_model, 8);
	  layoutIds.put(R.layout.message_center_view_model, 9);
	  layoutIds.put(R.layout.navigation_menu_footer_view_model, 10);
	  layoutIds.put(R.layout.navigation_menu_link_view_model, 11);
	  layoutIds.put(R.layout.navigation_menu_section_header_view_model, 12);
	  layoutIds.put(R.layout.navigation_menu_section_heading_view_model, 13);
	  layoutIds.put(R.layout.navigation_menu_view_model, 14);
	  layoutIds.put(R.layout.screen_view_model, 15);
	  layoutIds.put(R.layout.splash_dialog_fragment_view_model, 16);
	  layoutIds.put(R.layout.splash_view_model, 17);
	  layoutIds.put(R.layout.tabbed_content_view_model, 18);
	  layoutIds.put(R.layout.toolbar_view_model, 19);
	  layoutIds.put(R.layout.user_menu_section_heading_view_model, 20);
	  layoutIds.put(R.layout.user_menu_section_link_view_model, 21);
	  layoutIds.put(R.layout.user_menu_view_model, 22);
	  layoutIds.put(R.layout.view_pager_view_model, 23);
	  layoutIds.put(R.layout.web_content_view_model, 24);
	  layoutIds.put(R.layout.web_view_view_model, 25);
  }

  /**
   * Returns a one-element list holding the base-adapters mapper from the data binding library, so
   * that mapper is consulted along with this one.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * For a registered layout, every local id from 1 to 25 has a case below. Such a call therefore
   * either returns a binding or throws; it never falls through to null. The component argument is
   * not passed to any binding constructor.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId gives 0 here. The test below then skips the tag check entirely and
    // the method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for registered layouts. A null tag fails here, before any case is
      // chosen.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Case labels are the ids assigned in layoutIds
      switch(localizedLayoutId) {
          case  5: {
          // Only the exact root tag "layout/<name>_0" is accepted. Any other tag on a registered
          // layout, such as another layout's tag, raises IllegalArgumentException rather than
          // returning null.
          if ("layout/connectivity_snackbar_0".equals(tag)) {
            return new ConnectivitySnackbarBinding(view);
          }
          throw new IllegalArgumentException("The tag for connectivity_snackbar is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case 24: {
          if ("layout/web_content_view_model_0".equals(tag)) {
            return new WebContentViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for web_content_view_model is invalid. Received: " + tag);
        }
        case 25: {
          if ("layout/web_view_view_model_0".equals(tag)) {
            return new WebViewViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for web_view_view_model is invalid. Received: " + tag);
        }
        case 23: {
          if ("layout/view_pager_view_model_0".equals(tag)) {
            return new ViewPagerViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for view_pager_view_model is invalid. Received: " + tag);
        }
        case 19: {
          if ("layout/toolbar_view_model_0".equals(tag)) {
            return new ToolbarViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for toolbar_view_model is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/bottom_navigation_view_model_0".equals(tag)) {
            return new BottomNavigationViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for bottom_navigation_view_model is invalid. Received: " + tag);
        }
        case 15: {
          if ("layout/screen_view_model_0".equals(tag)) {
            return new ScreenViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for screen_view_model is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/internal_browser_control_view_model_0".equals(tag)) {
            return new InternalBrowserControlViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for internal_browser_control_view_model is invalid. Received: " + tag);
        }
        case 1: {
          if ("layout/activity_full_screen_plugin_0".equals(tag)) {
            return new ActivityFullScreenPluginBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_full_screen_plugin is invalid. Received: " + tag);
        }
        case 17: {
          if ("layout/splash_view_model_0".equals(tag)) {
            return new SplashViewModelBinding(view);
          }
          throw new IllegalArgumentException("The tag for splash_view_model is invalid. Received: " + tag);
        }
        case 16: {
          if ("layout/splash_dialog_fragment_view_model_0".equals(tag)) {
            return new SplashDialogFragmentViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for splash_dialog_fragment_view_model is invalid. Received: " + tag);
        }
        case 13: {
          if ("layout/navigation_menu_section_heading_view_model_0".equals(tag)) {
            return new NavigationMenuSectionHeadingViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for navigation_menu_section_heading_view_model is invalid. Received: " + tag);
        }
        case 11: {
          if ("layout/navigation_menu_link_view_model_0".equals(tag)) {
            return new NavigationMenuLinkViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for navigation_menu_link_view_model is invalid. Received: " + tag);
        }
        case 6: {
          if ("layout/content_view_model_0".equals(tag)) {
            return new ContentViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for content_view_model is invalid. Received: " + tag);
        }
        case 10: {
          if ("layout/navigation_menu_footer_view_model_0".equals(tag)) {
            return new NavigationMenuFooterViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for navigation_menu_footer_view_model is invalid. Received: " + tag);
        }
        case 22: {
          if ("layout/user_menu_view_model_0".equals(tag)) {
            return new UserMenuViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for user_menu_view_model is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/communicate_message_view_model_0".equals(tag)) {
            return new CommunicateMessageViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for communicate_message_view_model is invalid. Received: " + tag);
        }
        case 21: {
          if ("layout/user_menu_section_link_view_model_0".equals(tag)) {
            return new UserMenuSectionLinkViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for user_menu_section_link_view_model is invalid. Received: " + tag);
        }
        case 14: {
          if ("layout/navigation_menu_view_model_0".equals(tag)) {
            return new NavigationMenuViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for navigation_menu_view_model is invalid. Received: " + tag);
        }
        case 12: {
          if ("layout/navigation_menu_section_header_view_model_0".equals(tag)) {
            return new NavigationMenuSectionHeaderViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for navigation_menu_section_header_view_model is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/close_user_menu_view_model_0".equals(tag)) {
            return new CloseUserMenuViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for close_user_menu_view_model is invalid. Received: " + tag);
        }
        case 18: {
          if ("layout/tabbed_content_view_model_0".equals(tag)) {
            return new TabbedContentViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for tabbed_content_view_model is invalid. Received: " + tag);
        }
        case 9: {
          if ("layout/message_center_view_model_0".equals(tag)) {
            return new MessageCenterViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for message_center_view_model is invalid. Received: " + tag);
        }
        case 20: {
          if ("layout/user_menu_section_heading_view_model_0".equals(tag)) {
            return new UserMenuSectionHeadingViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for user_menu_section_heading_view_model is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no entry in layoutIds.
    return null;
  }

  /**
   * Handles layouts inflated as several root views. An empty array returns null straight away. For
   * a registered layout, only the first view's tag is checked, and a null tag throws. Every other
   * path returns null; no binding is built here.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The layout of a root tag "layout/<name>_0", or 0 when the tag names none of the layouts above.
   */
  @Override
  public int getLayoutId(String tag) {
    // Rejects null and any string without the "layout/" prefix or the "_0" suffix. For example,
    // "fragment_login_0" returns 0 without reflection being tried.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // substring(7, length - 2) strips the 7-character "layout/" prefix and the 2-character "_0"
      // suffix. "layout/fragment_login_0" becomes "fragment_login", and the static int field of
      // that name is read from R.layout.
      int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // A layout that exists in R but is missing from layoutIds still yields 0. For example,
      // "layout/activity_login_0" resolves the R.layout.activity_login field but returns 0.
      return layoutIds.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  /**
   * The layouts declare one variable, viewModel; 0 stands for all properties.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // BINDING_VARIABLE is tested before 0, so if it equalled 0 the name "viewModel" would be
    // returned instead of "_all". Any other id gives null.
    if (localId == ListItemViewModel.BINDING_VARIABLE) {
      return "viewModel";
    }
    return localId == 0 ? "_all" : null;
  }
}
