/*
 * Maps a bound layout to its generated binding class. getDataBinder takes the root view of an
 * inflated layout with its layout id, and checks the view's tag before it builds the binding,
 * because the tag tells which variant of the layout was inflated. getLayoutId goes the other way,
 * from such a tag back to the layout id. A layout id and tag that match no known pair end in an
 * IllegalArgumentException.
 */
package android.databinding;

import android.view.View;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.binding.CoordsKeyboardBinding;
import com.solrivio.geocoord.binding.CoordsMainBinding;
import com.solrivio.geocoord.binding.IndicatorsViewBinding;
import com.solrivio.geocoord.binding.PointViewBinding;
import com.solrivio.geocoord.binding.SrsSelectBinding;
import com.solrivio.geocoord.binding.TransformConfigBinding;

/**
 * The layout-to-binding mapper the data-binding compiler generates for the app: DataBindingUtil
 * and mapBindings (for included layouts) ask it for the binding of a bound layout's root view.
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag is the only way to tell the portrait and landscape variants of one layout apart,
        // so a view without one cannot be bound.
        final Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // fragment_transform2 has two variants: the layout/ tag gives CoordsMainBinding and the
        // layout-land/ tag gives CoordsKeyboardBinding; any other tag falls through to the
        // exception below.
        if (layoutId == R.layout.fragment_transform2) {
            if ("layout/fragment_transform2_0".equals(tag)) {
                return new CoordsMainBinding(component, view);
            }
            if ("layout-land/fragment_transform2_0".equals(tag)) {
                return new CoordsKeyboardBinding(component, view);
            }
        } else if (layoutId == R.layout.point_view) {
            // point_view is handed to PointViewBinding.bind as it is, with no tag check here.
            return PointViewBinding.bind(view, component);
        } else if (layoutId == R.layout.indicators_view) {
            if ("layout/indicators_view_0".equals(tag)) {
                return new IndicatorsViewBinding(component, view);
            }
        } else if (layoutId == R.layout.transform_config_view) {
            if ("layout/transform_config_view_0".equals(tag)) {
                return new TransformConfigBinding(component, view);
            }
        } else if (layoutId == R.layout.srs_select_view) {
            if ("layout/srs_select_view_0".equals(tag)) {
                return new SrsSelectBinding(component, view);
            }
        }
        // Reached for an unknown layout id and for a known id whose tag doesn't match, e.g.
        // indicators_view with the tag layout-land/indicators_view_0.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for every layout id, so no binding here is built from several root views.
        return null;
    }

    int getLayoutId(String tag) {
        // 0 stands for no layout, both for a null tag and for an unknown one below.
        if (tag == null) {
            return 0;
        }
        // Both variants of fragment_transform2 give the same layout id, so in getDataBinder the
        // tag, not the id, chooses the binding class.
        if (tag.equals("layout/fragment_transform2_0") || tag.equals("layout-land/fragment_transform2_0")) {
            return R.layout.fragment_transform2;
        } else if (tag.equals("layout/point_view_0")) {
            return R.layout.point_view;
        } else if (tag.equals("layout/indicators_view_0")) {
            return R.layout.indicators_view;
        } else if (tag.equals("layout/transform_config_view_0")) {
            return R.layout.transform_config_view;
        } else if (tag.equals("layout/srs_select_view_0")) {
            return R.layout.srs_select_view;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // Only id 17 has a name; every other id gives null.
        return id == 17 ? "viewModel" : null;
    }
}
