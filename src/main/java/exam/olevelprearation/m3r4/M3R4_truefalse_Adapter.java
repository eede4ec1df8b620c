/*
 * Binds a list of TrueFalse_Class items to rows, each showing a question, fixed "True" and "False"
 * labels and the item's answer text. Tapping an option compares that option's label with the
 * answer text shown on the same row. A match turns the option's layout green and, if
 * M3R4_Menu.Soundswitch is on, plays the right-answer sound. A mismatch turns it red, shakes it,
 * and plays the wrong sound or vibrates depending on the two menu switches. A 500 ms
 * CountDownTimer then clears the colour. Each holder owns its own MediaPlayers and is listed in
 * holders so onDetachedFromRecyclerView can release them.
 */
package exam.olevelprearation.m3r4;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exam.olevelprearation.R;
import exam.olevelprearation.TrueFalse_Class;

import java.util.ArrayList;
import java.util.List;

public class M3R4_truefalse_Adapter extends RecyclerView.Adapter<M3R4_truefalse_Adapter.ProductViewHolder> {


    private Context mCtx;
    /**
     * The adapter keeps the caller's list as given; getItemCount and binding read it directly, so
     * changes to it show only after the adapter is notified.
     */
    private List<TrueFalse_Class> productList;
    /**
     * Grows by one for every holder constructed; entries are never removed, so detaching releases
     * the players of every holder made so far.
     */
    private List<ProductViewHolder> holders = new ArrayList<>();

    public M3R4_truefalse_Adapter(Context mCtx, List<TrueFalse_Class> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the root's layout_width and layout_height are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.truefalseitem, null);
        return new ProductViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {


        // position runs from 0 to getItemCount() - 1.
        TrueFalse_Class question = productList.get(position);
        holder.textViewQuestion.setText(question.getTitle());


        // The labels are fixed, so the answer text must equal one of them exactly; an answer of
        // "True" makes option A right and option B wrong.
        holder.textViewOption_A.setText("True");
        holder.textViewOption_B.setText("False");

        // The listeners below read the answer from this view, not from the list, so they always
        // use the row's latest bound value.
        holder.textViewAnswer.setText(question.getoAnswer());

        // Re-registered on every bind, replacing the previous listener, so a recycled holder never
        // reacts with an older row's data.
        holder.optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                // The 500 ms span is how long the colour and shake feedback stays before onFinish
                // clears it.
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (holder.textViewOption_A.getText().equals(holder.textViewAnswer.getText())) {

                            // The menu switch is read at tap time, so toggling it affects the next
                            // tap without rebinding.
                            if (M3R4_Menu.Soundswitch.isChecked()) {
                                holder.rightanswer.start();
                                holder.linearLayout1.setBackgroundColor(Color.GREEN);
                            }

                            if (!M3R4_Menu.Soundswitch.isChecked()) {
                                holder.linearLayout1.setBackgroundColor(Color.GREEN);
                            }

                        } else {

                            // The Vibrator is looked up from the tapped view's context and is used
                            // only when the vibration switch is on.
                            Vibrator vibrator = (Vibrator) v.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                            holder.linearLayout1.setBackgroundColor(Color.RED);

                            if (M3R4_Menu.Soundswitch.isChecked()) {
                                holder.wronganswer.start();
                                holder.linearLayout1.setBackgroundColor(Color.RED);
                            }
                            if (!M3R4_Menu.Soundswitch.isChecked()) {
                                holder.linearLayout1.setBackgroundColor(Color.RED);
                            }

                            if (M3R4_Menu.Vibrationswitch.isChecked()) {
                                // Vibrates for 500 ms, matching the timer's span.
                                vibrator.vibrate(500);
                                holder.linearLayout1.setBackgroundColor(Color.RED);
                            }
                            if (!M3R4_Menu.Vibrationswitch.isChecked()) {
                                holder.linearLayout1.setBackgroundColor(Color.RED);
                            }


                            // Only a wrong choice shakes the layout; the right branch just colours
                            // it.
                            holder.linearLayout1.startAnimation(holder.mShakeAnimation);
                        }

                    }

                    @Override
                    public void onFinish() {

                        // Setting null removes the colour and also any background the layout had
                        // from its XML.
                        holder.linearLayout1.setBackground(null);
                    }

                }.start();
            }
        });



        holder.optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (holder.textViewOption_B.getText().equals(holder.textViewAnswer.getText())) {

                            holder.linearLayout2.setBackgroundColor(Color.GREEN);

                            if (M3R4_Menu.Soundswitch.isChecked()) {
                                holder.rightanswer.start();
                                holder.linearLayout2.setBackgroundColor(Color.GREEN);
                            }

                            if (!M3R4_Menu.Soundswitch.isChecked()) {
                                holder.linearLayout2.setBackgroundColor(Color.GREEN);
                            }

                        } else {

                            Vibrator vibrator = (Vibrator) v.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                            holder.linearLayout2.setBackgroundColor(Color.RED);

                            if (M3R4_Menu.Soundswitch.isChecked()) {
                                holder.wronganswer.start();
                                holder.linearLayout2.setBackgroundColor(Color.RED);
                            }
                            if (!M3R4_Menu.Soundswitch.isChecked()) {
                                holder.linearLayout2.setBackgroundColor(Color.RED);
                            }

                            if (M3R4_Menu.Vibrationswitch.isChecked()) {
                                vibrator.vibrate(500);
                                holder.linearLayout2.setBackgroundColor(Color.RED);
                            }
                            if (!M3R4_Menu.Vibrationswitch.isChecked()) {
                                holder.linearLayout2.setBackgroundColor(Color.RED);
                            }


                            holder.linearLayout2.startAnimation(holder.mShakeAnimation);
                        }

                    }

                    @Override
                    public void onFinish() {

                        holder.linearLayout2.setBackground(null);

                    }

                }.start();
            }
        });


    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Releases every holder ever created, including holders still on screen, so their sounds
        // cannot be played after this.
        for (ProductViewHolder holder : holders) {
            holder.clicksound.release();
            holder.rightanswer.release();
            holder.wronganswer.release();
        }
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView textViewQuestion, textViewOption_A, textViewOption_B, textViewAnswer;
        Button optionA, optionB, optionC, optionD;
        TextView usernamelocked;
        LinearLayout linearLayout1, linearLayout2;
        MediaPlayer clicksound, rightanswer, wronganswer;

        /**
         * Loaded once per holder and shared by both option layouts of that row.
         */
        Animation mShakeAnimation = AnimationUtils.loadAnimation(mCtx, R.anim.shake_animation);


        public ProductViewHolder(View itemView) {
            super(itemView);
            // Registering here, before any binding, is what lets onDetachedFromRecyclerView reach
            // every holder.
            holders.add(this);

            clicksound = MediaPlayer.create(mCtx, R.raw.click_sound);
            clicksound.setLooping(false);
            rightanswer = MediaPlayer.create(mCtx, R.raw.right_ans);
            rightanswer.setLooping(false);
            wronganswer = MediaPlayer.create(mCtx, R.raw.wrong_ans);
            wronganswer.setLooping(false);


            textViewQuestion = itemView.findViewById(R.id.question);
            textViewOption_A = itemView.findViewById(R.id.txtoption1);
            textViewOption_B = itemView.findViewById(R.id.txtoption2);
            textViewAnswer = itemView.findViewById(R.id.txtanswer);
            optionA = itemView.findViewById(R.id.optionbtn1);
            optionB = itemView.findViewById(R.id.optionbtn2);

            linearLayout1 = itemView.findViewById(R.id.li1);
            linearLayout2 = itemView.findViewById(R.id.li2);

            // The right and wrong players created above are released and replaced here, so each
            // holder ends with fresh ones, while clicksound keeps its first instance.
            rightanswer.release();
            rightanswer = MediaPlayer.create(mCtx, R.raw.right_ans);
            rightanswer.setLooping(false);
            wronganswer.release();
            wronganswer = MediaPlayer.create(mCtx, R.raw.wrong_ans);
            wronganswer.setLooping(false);
        }

    }
}
