/*
 * Subclasses JPush's JCommonService without adding or overriding anything.
 */
package cn.obvivex.pregnant.Home.View;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
