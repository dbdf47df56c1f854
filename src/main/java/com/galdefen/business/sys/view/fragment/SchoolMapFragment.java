package com.galdefen.business.sys.view.fragment;

import android.support.v4.app.Fragment;

/**
 * 校园地图
 */
public class SchoolMapFragment extends Fragment {
}
