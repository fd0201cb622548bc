package com.cyvano.aries.module.fragment.main.myself;

/**
 * The profile editing screen (avatar, name), opened from the lab home header, the drawer and the
 * schoolbag header: the name its callers use for UpLoadUserInfoActivity.
 */
public class UpdateUserInfoActivity extends UpLoadUserInfoActivity {
}
