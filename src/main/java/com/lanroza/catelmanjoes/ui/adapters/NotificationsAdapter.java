/*
 * Lists notifications in a RecyclerView, showing each message and creation date, in bold with an
 * unread border when its status is "0". Tapping a row sets the model's status to "1", unbolds the
 * row and opens a detail fragment for that notification through FragmentHelper. The fragment opens
 * only if the top fragment isn't already that detail screen and the shared static counter is still
 * 0. The activity passed to the constructor is kept in a static field. The view holder reads that
 * field to choose the arrow icon by app language, and clicks need it to be a MainActivity.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.Notifications;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.fragments.notification.InboxNotificationDetailsFragment;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.PromotionsViewHolder> {

    /**
     * Static so the nested static view holder can read it; each new adapter overwrites it for all
     * instances.
     */
    public static AppCompatActivity activity;
    /**
     * Clicks open the detail screen only while this is 0, and this class only ever increments it.
     */
    public static int count_notification = 0;
    private List<Notifications> mNotificationss;

    public NotificationsAdapter(AppCompatActivity activity, List<Notifications> notifications) {
        this.mNotificationss = notifications;
        NotificationsAdapter.activity = activity;
    }

    @Override
    public PromotionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_notification, parent, false);
        return new PromotionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PromotionsViewHolder holder, final int position) {

        holder.message.setText(mNotificationss.get(holder.getAdapterPosition()).getMessage());
        Log.d("statusnewwww", "statusnewwww" + mNotificationss.get(holder.getAdapterPosition()).getId());
        holder.date.setText(mNotificationss.get(holder.getAdapterPosition()).getCreated_on());

        // Status "0" means unread: bold text and the unread border. Any other value, including the
        // "1" set on click, gets normal text and the plain border. A null status throws here.
        if (mNotificationss.get(holder.getAdapterPosition()).getStatus().equals("0")) {
            holder.message.setTypeface(Typeface.BOLD);
            holder.date.setTypeface(Typeface.BOLD);
            holder.allView.setBackgroundResource(R.drawable.notification_border_unread);
        } else {
            holder.message.setTypeface(Typeface.NORMAL);
            holder.date.setTypeface(Typeface.NORMAL);
            holder.allView.setBackgroundResource(R.drawable.notification_border);
        }

        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text style changes at once; the border follows the new status the next
                // time this row is bound.
                holder.message.setTypeface(Typeface.NORMAL);
                holder.date.setTypeface(Typeface.NORMAL);

                mNotificationss.get(holder.getAdapterPosition()).setStatus("1");

                InboxNotificationDetailsFragment inboxNotificationDetailsFragment = new InboxNotificationDetailsFragment(mNotificationss.get(holder.getAdapterPosition()), activity);

                // The cast requires the stored activity to be a MainActivity. The tag check keeps
                // a second detail fragment from being stacked on one already on top.
                if (!((MainActivity) activity).getCurrentTopFragment().equalsIgnoreCase("inbox_notification_detail_fragment")) {
                    if (count_notification == 0) {
                        new FragmentHelper().fragmentReplacer(activity, inboxNotificationDetailsFragment, "inbox_notification_detail_fragment");
                        count_notification++;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNotificationss.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so a holder is only ever recycled for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class PromotionsViewHolder extends RecyclerView.ViewHolder {
        TextViewCustom message;
        TextViewCustom date;
        View allView;
        ImageView imageView5;

        private PromotionsViewHolder(View v) {
            super(v);
            message = v.findViewById(R.id.notification_cover_name);
            date = v.findViewById(R.id.notification_cover_date);
            imageView5 = v.findViewById(R.id.imageView5);
            allView = v;
            // The icon is chosen once per holder: notification_arrow when the saved language
            // contains Constants.AR, notification_arrow_left otherwise. It relies on the static
            // activity already being set by the adapter's constructor.
            if (new PrefManager().getAppLanguage(activity).contains(Constants.AR)) {
                imageView5.setImageResource(R.mipmap.notification_arrow);
            } else {
                imageView5.setImageResource(R.mipmap.notification_arrow_left);
            }
        }
    }
}
