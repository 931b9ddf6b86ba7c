/*
 * Shows a list of FavVideo entries in a RecyclerView as cards with a round profile picture, title,
 * description, blurred backdrop, main image and share menu, with null entries shown as loading
 * rows. Tapping chat shows an interstitial ad if one is loaded, then opens a WhatsApp chat URL for
 * the entry's number; tapping the image opens it full screen. The status button copies the image
 * into a folder named after the app on external storage through a background task. The like button
 * removes the entry from favourites and from the shared list. The status button's visibility
 * depends only on whether that saved file exists.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.FullscreenActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.FavVideo;
import com.pellazo.whatsappnumber.chatwithunknownfriends.R;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.BuilderManager;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.FavoriteManager;
import com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder.ProgressViewHolder;

import jp.wasabeef.blurry.Blurry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FavVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Replaced by a new object on every loadAd call; refreshAd reads it first, so the constructor
     * argument must not be null.
     */
    private InterstitialAd interstitialAd;
    /**
     * The external storage root plus the app name, for example <root>/<app_name>; binding checks
     * for <videoid>.jpg inside it to decide whether the status button shows.
     */
    final String saveFolder;
    private Activity activity;
    private List<FavVideo> favVideos;

    public FavVideoAdapter(Activity activity, List<FavVideo> favVideos, InterstitialAd interstitialAd) {

        this.interstitialAd = interstitialAd;
        this.favVideos = favVideos;
        this.activity = activity;

        saveFolder = Environment.getExternalStorageDirectory() + File.separator + activity.getString(R.string.app_name);
    }

    /**
     * Adds three builders to the menu in order; the first takes the picture and the id twice, and
     * the other two take only the source.
     */
    private BoomMenuButton addMenuButtons(BoomMenuButton boomMenu, final FavVideo video) {


        assert boomMenu != null;
        boomMenu.a(BuilderManager.firstChatBuilder(activity, video.getPicture(), video.getId(), video.getSource(), video.getId()));

        boomMenu.a(BuilderManager.secondChatBuilder(activity, video.getSource()));
        boomMenu.a(BuilderManager.thirdChatBuilder(activity, video.getSource()));

        return boomMenu;
    }

    /**
     * Creates a fresh interstitial and starts loading it, dropping the previous object; only
     * dismissal has a handler, and it calls loadAd again so a new ad loads after each one closes.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAd(activity, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadAd();
            }
        });

        interstitialAd.loadAd();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return favVideos == null ? 0 : favVideos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        if (viewholder instanceof FavVideoViewHolder) {
            final FavVideoViewHolder holder = (FavVideoViewHolder) viewholder;
            // The click handlers below capture this entry, so they act on the video bound here.
            final FavVideo video = favVideos.get(i);

            // The profile picture is fetched at 60x60 with no disk or memory cache, so every bind
            // downloads it again.
            Glide.with(activity).load(video.getPage_thumb())

                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .override(60, 60)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.profileImage) {
                        @Override
                        protected void setResource(final Bitmap resource) {
                            // Overriding setResource swaps the plain bitmap for a circular
                            // drawable before it reaches the view.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.profileImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            holder.pageNameView.setText(video.getPicture());


            try {
                // A null title throws on isEmpty and lands in the catch, so null and empty titles
                // both hide the view.
                if (video.getTitle().isEmpty()) {
                    holder.titleView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.titleView.setText(video.getTitle());
                }
            } catch (Exception e) {
                holder.titleView.setVisibility(View.GONE);
            }
            try {
                // Same rule as the title: a null or empty description hides the view.
                if (video.getDescription().isEmpty()) {
                    holder.descriptionView.setVisibility(View.GONE);
                } else {
                    holder.descriptionView.setVisibility(View.VISIBLE);
                    holder.descriptionView.setText(video.getDescription());
                }
            } catch (Exception e) {
                holder.descriptionView.setVisibility(View.GONE);
            }

            // Every card starts with like1; the click handler switches to like only after a
            // successful removal.
            holder.favouriteButton.setImageResource(R.drawable.like1);
            try {
                // For a video id 42, this checks <saveFolder>/42.jpg; an existing file hides the
                // status button, and any error while checking leaves it visible.
                if (new File(saveFolder, video.getVideoid() + ".jpg").exists()) {
                    holder.statusButton.setVisibility(View.GONE);
                } else {
                    holder.statusButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                holder.statusButton.setVisibility(View.VISIBLE);
            }

            // The source image is loaded uncached and passed to Blurry, which blurs it with radius
            // 25 off the main thread and writes the result into blurImage instead of the raw
            // bitmap.
            Glide.with(activity).load(video.getSource())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new BitmapImageViewTarget(holder.blurImage) {

                        @Override
                        protected void setResource(Bitmap resource) {
                            Blurry.with(activity)
                                    .radius(25)
                                    .async()
                                    .from(resource)
                                    .into(holder.blurImage);
                        }
                    });


            // The same source is loaded again for the main image, this time with full disk
            // caching.
            Glide.with(activity).load(video.getSource())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.videoPlayer);
            holder.boomMenu.setShareLine1Color(Color.BLACK);
            holder.boomMenu.setShareLine2Color(Color.BLACK);
            holder.boomMenu.f();
            addMenuButtons(holder.boomMenu, video);


            holder.chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows a loaded ad, if there is one, and starts loading the next one before
                    // the chat opens.
                    refreshAd();
                    Intent i = new Intent(Intent.ACTION_VIEW);

                    // The text string to be displayed in the Chat
                    final String text = "";
                    // Create the URL representation using the
                    // phone number
                    final String url = "https://api.whatsapp.com/send?phone=" + video.getNumber() + "&text=" + text;

                    // ACTION_VIEW hands the https URL to whichever installed app handles it.
                    i.setData(Uri.parse(url));
                    activity.startActivity(i);
                }
            });
            holder.videoPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FullscreenActivity receives the source under the key full.
                    activity.startActivity(new Intent(activity, FullscreenActivity.class)
                            .putExtra("full", video.getSource())
                    );
                }
            });

        } else if (viewholder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) viewholder).progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A null element marks a loading row.
        return favVideos.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        RecyclerView.ViewHolder vh = null;

        // Only the two declared view types build a holder.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.list_row, viewGroup, false);
            vh = new FavVideoViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_loading_item, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    public void refreshAd() {

        // After showing, loadAd below replaces the field, so the next call checks the new object's
        // load state rather than the one just shown.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        loadAd();

    }

    public class FavVideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView videoPlayer;
        public ImageView blurImage;
        public BoomMenuButton boomMenu;
        public ImageView thumbnail;
        public ImageView profileImage;
        public TextView titleView;
        public TextView pageNameView;
        public TextView descriptionView;
        public ImageView favouriteButton;
        public ImageView chatButton;
        public ImageView statusButton;


        public FavVideoViewHolder(View itemView) {
            super(itemView);
            videoPlayer = (ImageView) itemView.findViewById(R.id.videoplayer);
            blurImage = (ImageView) itemView.findViewById(R.id.img_blur);
            boomMenu = (BoomMenuButton) itemView.findViewById(R.id.bmb3);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            profileImage = (ImageView) itemView.findViewById(R.id.profile_image);
            titleView = (TextView) itemView.findViewById(R.id.title111111111);
            pageNameView = (TextView) itemView.findViewById(R.id.pagename);
            descriptionView = (TextView) itemView.findViewById(R.id.desc);
            favouriteButton = (ImageView) itemView.findViewById(R.id.favourite);
            chatButton = (ImageView) itemView.findViewById(R.id.chat);
            statusButton = (ImageView) itemView.findViewById(R.id.status);

            // Clicks look up the entry by its current adapter position and rebuild the same folder
            // path that the adapter stores in saveFolder.
            statusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FavVideo videoItem = favVideos.get(FavVideoViewHolder.this.getAdapterPosition());
                    String saveFolder = Environment.getExternalStorageDirectory() + File.separator + activity.getString(R.string.app_name);
                    String imageName = videoItem.getVideoid() + ".jpg";
                    File myfile = new File(saveFolder, imageName);

                    // A file already at that path means this image was saved before, so the button
                    // is hidden without copying again.
                    if (myfile.exists()) {
                        Toast.makeText(activity, "Already Saved !!", Toast.LENGTH_SHORT).show();
                        statusButton.setVisibility(View.GONE);
                    } else {
                        // Argument order matters: the task reads the source URL at index 0 and the
                        // target path at index 1.
                        new SaveImageTask().execute(videoItem.getSource(), myfile.getPath());

                    }


                }
            });

            favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a true result from removeFavorite changes the icon, tag and list; both
                    // reads of getAdapterPosition happen before notifyDataSetChanged, so they name
                    // the same row.
                    if (new FavoriteManager().removeFavorite(activity, favVideos.get(FavVideoViewHolder.this.getAdapterPosition()))) {
                        favouriteButton.setImageResource(R.drawable.like);
                        favouriteButton.setTag("unfav");

                        favVideos.remove(FavVideoViewHolder.this.getAdapterPosition());
                        try {
                            FavVideoAdapter.this.notifyDataSetChanged();
                        } catch (Exception e) {

                        }

                    }
                }
            });
        }


        /**
         * Copies one image to a file on a background thread, with a progress dialog shown from
         * onPreExecute until onPostExecute; it returns true only when a stream was opened and
         * fully copied.
         */
        public class SaveImageTask extends AsyncTask<String, String, Boolean> {
            File outputFile;
            ProgressDialog progressDialog;


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(activity, R.style.MyTheme);
                progressDialog.setMessage("Please Wait..");
                progressDialog.show();


            }

            @Override
            protected Boolean doInBackground(String... strings) {

                InputStream input = null;
                OutputStream output = null;

                try {
                    String saveFolder = Environment.getExternalStorageDirectory() + File.separator + activity.getString(R.string.app_name);

                    // Creates the app folder if needed; if mkdirs fails, opening the output file
                    // later throws, and the catch handles it.
                    File folder = new File(saveFolder);
                    if (!folder.exists())
                        folder.mkdirs();

                    // Set before any stream opens, so the catch can delete a partly written file.
                    outputFile = new File(strings[1]);

                    // Prefer the cached copy, otherwise download the image
                    File file = ImageLoader.getInstance().getDiskCache().get(strings[0]);
                    // The Universal Image Loader disk cache is looked up by the URL; a hit avoids
                    // a network fetch, and otherwise BaseImageDownloader opens the URL directly.
                    if (file != null && file.exists()) {
                        input = new FileInputStream(file);
                    } else {
                        input = new BaseImageDownloader(activity).getStream(strings[0], null);
                    }


                    // A null stream skips the copy and falls through to return false without
                    // creating the file.
                    if (input != null) {
                        try {
                            // The nested finally blocks close output before input, and still close
                            // input if opening the output fails.
                            output = new FileOutputStream(outputFile);
                            try {
                                IoUtils.copyStream(input, output, null);
                            } finally {
                                output.close();
                            }
                        } finally {
                            input.close();
                        }

                        return true;
                    }
                } catch (Exception e) {
                    // Any exception during setup or copying is printed, a partial file is
                    // deleted, and the task returns false.
                    e.printStackTrace();
                    if (outputFile != null) {
                        outputFile.delete();
                    }

                }
                return false;


            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                try {
                    // Dismiss errors are ignored, so the refresh and toast below still run.
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                try {
                    // Rebinding every row hides the saved item's status button, since its file now
                    // exists.
                    FavVideoAdapter.this.notifyDataSetChanged();

                } catch (Exception e) {
                }
                // Both false paths, no stream and an exception, give the same failure message.
                Toast.makeText(activity, result ? "Image Saved !!" : "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();


            }
        }
    }



}
