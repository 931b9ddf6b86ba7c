/*
 * Holds one chat row's views and wires two actions to them: toggling the chat's favourite state
 * through FavoriteManager, and saving the chat's image into a folder named after the app on
 * external storage. The favourite toggle reads the button's tag to decide between adding and
 * removing. It changes the icon, the tag and the Chat's fav flag only when the manager reports
 * success. Saving runs in SaveImageTask, which shows a progress dialog, copies the image in the
 * background, then dismisses the dialog, refreshes the whole adapter and reports the outcome in a
 * toast. The chats list is indexed by getAdapterPosition(), so it must line up with the adapter's
 * items.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nightonke.boommenu.BoomMenuButton;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Chat;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.FavVideo;
import com.pellazo.whatsappnumber.chatwithunknownfriends.R;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.FavoriteManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ChatMediaViewHolder extends RecyclerView.ViewHolder {


    public ImageView videoPlayer,blurImage,statusButton,chatButton,profileImage,favouriteButton;
    public TextView pageNameText,titleText;
    public BoomMenuButton boomMenu;
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * pageName and pageThumb are used only to build the FavVideo record for the favourite toggle.
     */
    public ChatMediaViewHolder(final View view, final List<Chat> chats,final Activity activity, RecyclerView recyclerView, final String pageName, final String pageThumb) {
        super(view);
        videoPlayer = (ImageView) view.findViewById(R.id.videoplayer);
        blurImage = (ImageView) view.findViewById(R.id.img_blur);
        boomMenu = (BoomMenuButton) view.findViewById(R.id.bmb3);
        profileImage = (ImageView) view.findViewById(R.id.profile_image);
        titleText = (TextView) view.findViewById(R.id.title111111111);
        pageNameText = (TextView)view.findViewById(R.id.pagename);
        favouriteButton = (ImageView) view.findViewById(R.id.favourite);
        statusButton = (ImageView) view.findViewById(R.id.status);
        chatButton = (ImageView) view.findViewById(R.id.chat);
        this.activity = activity;
        this.recyclerView = recyclerView;
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoriteManager favoriteManager = new FavoriteManager();
                // The record is built before the branch, so adding and removing both pass the same
                // chat plus page name and thumbnail.
                FavVideo favVideo = new FavVideo(chats.get(getAdapterPosition()),pageName,pageThumb);
                // A tag of "unfav" means not yet a favourite; any other tag value takes the
                // removal branch.
                if (favouriteButton.getTag().equals("unfav")){

                    // A false result from addFavorite leaves the flag, icon and tag as they were,
                    // so a retry goes down the same branch.
                    if (favoriteManager.addFavorite(activity,favVideo)) {
                        chats.get(getAdapterPosition()).setFav(true);
                        favouriteButton.setImageResource(R.drawable.like1);
                        favouriteButton.setTag("fav");
                    }
                }else {
                    if (favoriteManager.removeFavorite(activity,favVideo)) {
                        chats.get(getAdapterPosition()).setFav(false);
                        favouriteButton.setImageResource(R.drawable.like);
                        favouriteButton.setTag("unfav");
                    }
                }
            }
        });

        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Chat chat = chats.get(getAdapterPosition());
                String filepath = Environment.getExternalStorageDirectory() + File.separator
                        + activity.getString(R.string.app_name);
                // The target path comes from the chat number: number 12345 gives <external
                // storage>/<app name>/12345.jpg. An existing file skips the task and hides the
                // button.
                String filename = chat.getNumber() + ".jpg";
                File file = new File(filepath, filename);
                if (file.exists()){
                    Toast.makeText(activity, "Already Saved !!", Toast.LENGTH_SHORT).show();
                    statusButton.setVisibility(View.GONE);
                }else {
                    // Argument order matters: strings[0] is the image URL and strings[1] is the
                    // destination path.
                    new SaveImageTask().execute(chat.getImage(),file.getPath());
                }
            }
        });


    }


    /**
     * As an inner class it uses the holder's activity for the dialog and downloader, and the
     * holder's recyclerView for the refresh.
     */
    public class SaveImageTask extends AsyncTask<String, String, Boolean> {
        ProgressDialog progressDialog;
        /**
         * Kept as a field so the catch block can still reach the file after the stream work fails.
         */
        File savedFile;
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog = new ProgressDialog(activity,R.style.MyTheme);
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();

        }
        @Override
        protected Boolean doInBackground(String... strings) {
            try
            {
                InputStream iStream = null;
                OutputStream oStream = null;
                String filepath = Environment.getExternalStorageDirectory() + File.separator
                        + activity.getString(R.string.app_name);
                File dir = new File(filepath);
                // The app folder must exist before FileOutputStream opens a file inside it.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                try {
                    savedFile = new File(strings[1]);
                    // Use the cached copy of the image when present, otherwise download it
                    File imageFile = ImageLoader.getInstance().getDiskCache().get(strings[0]);
                    if (imageFile != null && imageFile.exists()) {
                        iStream = new FileInputStream(imageFile);
                    } else {
                        iStream = new BaseImageDownloader(activity).getStream(strings[0], null);
                    }

                    // A null stream writes nothing and falls through to return false.
                    if (iStream != null) {
                        oStream = new FileOutputStream(savedFile);
                        try {
                            IoUtils.copyStream(iStream, oStream, null);
                            return true;
                        } finally {
                            // The output is closed even if the copy throws. If this close throws
                            // after the copy, the catch deletes the file and the task returns
                            // false.
                            oStream.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A copy broken midway leaves no partial file behind.
                    if (savedFile != null) {
                        savedFile.delete();
                    }
                } finally {
                    // The input is closed on every path. A failure here is caught by the outer
                    // handler, so the task then returns false even after a finished copy.
                    if (iStream != null) {
                        iStream.close();
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Reached on any caught exception or a null input stream.
            return false;
        }

        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            try
            {
                // Wrapped so that a failure while dismissing the dialog does not stop the refresh
                // and the toast.
                progressDialog.dismiss();
            }
            catch(Exception ex)
            {

            }

            try {

                // Rebinds every visible row rather than only the one that was saved.
                recyclerView.getAdapter().notifyDataSetChanged();

            }catch (Exception ex){}

            // The message depends only on the Boolean returned from doInBackground.
            Toast.makeText(activity, result ? "Image Saved !!" : "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
        }

    }
}
