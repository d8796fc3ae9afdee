/*
 * The game's single callback; the code decides which HTBaseEntity subtype arrives, and that entity
 * may be null.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTBaseEntity;

public interface HTProxyListener {
    void onCallBack(int nCallBackCode, HTBaseEntity htBaseEntityObj);
}
