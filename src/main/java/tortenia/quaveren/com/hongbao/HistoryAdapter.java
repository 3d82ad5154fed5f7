/*
 * Binds a list of history records into recycled row views for a list widget. Each row shows the
 * order id, the timestamp formatted as a local date-time, and the amount converted from hundredths
 * to two decimals. Views are reused through a holder kept in each row's tag.
 */
package tortenia.quaveren.com.hongbao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    private List<Entity> list;

    /**
     * The list is held by reference, so getCount and getItem read its current contents.
     */
    public HistoryAdapter(List<Entity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Entity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        if (convertView == null) {
            myViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tixian_history_item_bm, null);
            convertView.setTag(myViewHolder);
            myViewHolder.tvOrderId = convertView.findViewById(R.id.textView3);
            myViewHolder.tvDate = convertView.findViewById(R.id.connect_usb_bt);
            myViewHolder.tvAmount = convertView.findViewById(R.id.send_jpg_bt);
        } else {
            // A recycled row brings its holder in the tag, so the three lookups are skipped.
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        myViewHolder.tvOrderId.setText(String.format("订单号：%s",getItem(position).orderId));
        myViewHolder.tvDate.setText(String.format("日期：%s",getData(getItem(position).data)));
        // amount is an int in hundredths. For example, 1234 becomes 12.34 after dividing by 100f
        // and formatting with %.2f.
        myViewHolder.tvAmount.setText(String.format("金额：%.2f元",getItem(position).amount/100f));
        return convertView;
    }

    /**
     * Treats data as epoch milliseconds and formats it with a new SimpleDateFormat on each call,
     * in the default time zone and locale.
     */
    public String getData(long data) {
        Date date = new Date();
        date.setTime(data);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return sdf.format(date);
    }

    private class MyViewHolder {
        TextView tvOrderId;
        TextView tvDate;
        TextView tvAmount;
    }

    /**
     * Filled through its setters, while getView reads the package-private fields directly.
     */
    public static class Entity {
        String orderId;
        long data;
        int amount;

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setData(long data) {
            this.data = data;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
