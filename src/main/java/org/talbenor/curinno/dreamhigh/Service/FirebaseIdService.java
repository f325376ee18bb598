/*
 * Stores the fresh instance ID token in the shared Common.currenttoken field each time Firebase
 * reports that the token was refreshed.
 */
package org.talbenor.curinno.dreamhigh.Service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.talbenor.curinno.dreamhigh.Common.Common;

public class FirebaseIdService extends FirebaseInstanceIdService {

    @Override
   public  void onTokenRefresh(){
        super.onTokenRefresh();
        Common.currenttoken= FirebaseInstanceId.getInstance().getToken();
    }
}
