package tortenia.quaveren.com.hongbao.listener;

/**
 * A RedPacketListener that is also told when a dialog is shown.
 */
public interface MyRedPacketListener extends RedPacketListener {
    void show();
}
