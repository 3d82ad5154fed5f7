package tortenia.quaveren.com.hongbao.listener;

import android.content.DialogInterface;
import android.view.ViewGroup;

/**
 * What the red-packet dialogs ask of their host (the Context they are built with).
 */
public interface RedPacketListener {
    void onDismiss(DialogInterface dialogInterface);

    void openHB(DialogInterface dialogInterface);

    void openTiXian(DialogInterface dialogInterface);

    void showNativeAds(ViewGroup viewGroup, int type);
}
