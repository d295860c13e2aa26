package com.hs.wellatra.function;

import com.hs.wellatra.WellatraBaseActivity;

/**
 * Empty deprecated activity; it adds nothing to WellatraBaseActivity.
 */
@Deprecated
public class WellatraDetailActivity extends WellatraBaseActivity{

}
