/*
 * Binds a list of channels to a RecyclerView, showing each channel's image with Picasso and, on
 * tap, opening KhmerTVPlayer with that channel's five links as extras. A SharedPrefs flag,
 * checkPlayVideoStatus, gates playback. When the flag is false, or when building the intent throws
 * NullPointerException, a toast is shown instead. The adapter keeps the list reference it is
 * given, so getItemCount follows that list.
 */
package com.norletra.khmertv.tvkhmeronline;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class KhmerTVAdapter extends RecyclerView.Adapter <KhmerTVAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; each fragment hands a freshly built list to a new adapter.
     */
    private ArrayList<ChannelModelKhmerTV> channelModelKhmerTVArrayList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
        }
    }

    public KhmerTVAdapter(ArrayList<ChannelModelKhmerTV> channelModelKhmerTVArrayList) {
        this.channelModelKhmerTVArrayList = channelModelKhmerTVArrayList;
    }


    public KhmerTVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_row, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(KhmerTVAdapter.ViewHolder holder, final int position) {
        // If the image fails to load, the launcher icon is shown in its place.
        Picasso.get()
                .load(channelModelKhmerTVArrayList.get(position).getImage())
                .error(R.mipmap.ic_launcher)
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener()  {
            public void onClick(final View view) {
                // The position is read again at click time because the holder may have been
                // rebound since binding. NO_POSITION means the holder is no longer tied to any
                // item, and the click is then ignored.
                int adapterPosition = holder.getAdapterPosition();
                if(adapterPosition != RecyclerView.NO_POSITION) {
                    try {
                        // check to get play video or not
                        if (SharedPrefs.getInstance().get("checkPlayVideoStatus", Boolean.class)) {
                            Intent intent = new Intent(view.getContext(), KhmerTVPlayer.class);
                            // The keys link1 to link5 are the names KhmerTVPlayer reads back. A
                            // null or empty link is later left out of the player's server spinner.
                            intent.putExtra("link1", channelModelKhmerTVArrayList.get(adapterPosition).getLink1());
                            intent.putExtra("link2", channelModelKhmerTVArrayList.get(adapterPosition).getLink2());
                            intent.putExtra("link3", channelModelKhmerTVArrayList.get(adapterPosition).getLink3());
                            intent.putExtra("link4", channelModelKhmerTVArrayList.get(adapterPosition).getLink4());
                            intent.putExtra("link5", channelModelKhmerTVArrayList.get(adapterPosition).getLink5());
                            view.getContext().startActivity(intent);
                        } else {
                            Toast.makeText(view.getContext(), "Can't play video in this time, please try later", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NullPointerException e) {
                        Toast.makeText(view.getContext(), "Can't play video in this time, please try later", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return channelModelKhmerTVArrayList.size();
    }
}
