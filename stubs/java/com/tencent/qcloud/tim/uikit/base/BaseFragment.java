// Stand-in for TUIKit's BaseFragment (IM UI kit, not served here): the kit's plain AndroidX Fragment base.
package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
