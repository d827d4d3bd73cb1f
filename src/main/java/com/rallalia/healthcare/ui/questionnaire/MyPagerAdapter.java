/*
 * Shows one questionnaire question per ViewPager page and builds each page's controls in code from
 * the QuestionnaireDto list it shares with the fragment. A question of type "selection" gets one
 * tappable row per option, and any other type gets a text field with a Next button. An answer is
 * written into the list item at that page's position. It then starts a CountDownTask, whose
 * onPostExecute calls the fragment's showNextQuestion after about 600 ms. getReport hands back
 * that same list, so the caller sees the answers as they are set.
 */
package com.rallalia.healthcare.ui.questionnaire;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.rallalia.healthcare.R;
import com.rallalia.healthcare.model.questionnaire.Option;
import com.rallalia.healthcare.model.questionnaire.QuestionnaireDto;
import com.rallalia.healthcare.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter
{

    Context context;

    /**
     * The constructor replaces this empty list with the caller's list, so answers are written into
     * the caller's object.
     */
    List<QuestionnaireDto> report_dto_List = new ArrayList<QuestionnaireDto>();

    QiestionnairePageFragment fragment;

    LayoutInflater mLayoutInflater;

    /**
     * Holds the dialog from the latest showDialog_Interaction call, and each call replaces it.
     */
    Dialog alert_Interaction;


    /**
     * The fragment supplies showNextQuestion after each answer and the activity used to hide the
     * soft keyboard.
     */
    public MyPagerAdapter(Context context, List<QuestionnaireDto> report_dto_List, QiestionnairePageFragment fragment)
    {
        this.context = context;
        this.report_dto_List = report_dto_List;
        this.fragment = fragment;
    }

    @Override
    public int getCount()
    {
        // One page per question, so an empty list gives zero pages.
        return report_dto_List.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the page's root view as its key, so an identity check is enough
        // here.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position)
    {
        // The inflater is fetched on every call because nothing else sets it before the first page
        // is built.
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView;
        // The match ignores case, so "Selection" takes this path as well, and a null type would
        // throw here.
        if(report_dto_List.get(position).getType().equalsIgnoreCase("selection"))
        {
            final Holder holder = new Holder();

            // The view is inflated unattached and then added by hand: PagerAdapter expects it
            // inside the container and also returned as the key.
            itemView = mLayoutInflater.inflate(R.layout.question_input_ans_adapter, container, false);
            container.addView(itemView);

            holder.current_totalQue = itemView.findViewById(R.id.current_totalQue);
            holder.txt_question = itemView.findViewById(R.id.txt_question);
            holder.txt_question.setText(report_dto_List.get(position).getQuestion());
            // The counter is one-based, so position 0 of 5 questions shows "1/5".
            holder.current_totalQue.setText((position + 1) + "/" + report_dto_List.size());
            holder.optionLayout = itemView.findViewById(R.id.optionLayout);

            final List<Option> options = report_dto_List.get(position).getOptions();
            // With an empty option list no rows are added and the keyboard is not hidden, so the
            // page shows only the question and the counter.
            if(options.size() > 0)
            {
                for(int i = 0; i < options.size(); i++)
                {
                    LinearLayout linearLayout = new LinearLayout(context);

                    LinearLayout.LayoutParams linearlayoutparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearlayoutparms.setMargins(5, 5, 5, 5);
                    linearLayout.setLayoutParams(linearlayoutparms);


                    linearLayout.setBackgroundResource(R.drawable.btn_clk);

                    TextView valueTV = new TextView(context);
                    valueTV.setText(options.get(i).getValue());
                    // Ids are the option indexes 0 to n-1, which are unique within one page's
                    // options.
                    valueTV.setId(i);

                    LinearLayout.LayoutParams valueParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    valueParms.setMargins(5, 5, 5, 5);

                    valueTV.setPadding(10, 10, 10, 10);
                    valueTV.setTextColor(context.getResources().getColor(R.color.black));
                    // A final copy of the loop index is needed because the anonymous listener can
                    // only capture effectively final locals.
                    final int finalI = i;
                    linearLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The stored answer is the option's id as text, not its shown value.
                            // For example, tapping an option with id 7 sets the answer "7". Each
                            // tap starts its own task.
                            report_dto_List.get(position).setAnswer(String.valueOf(options.get(finalI).getId()));

                            CountDownTask task = new CountDownTask(1);
                            task.execute();
                        }
                    });

                    valueTV.setGravity(Gravity.CENTER);
                    valueTV.setLayoutParams(valueParms);
                    linearLayout.addView(valueTV);

                    holder.optionLayout.addView(linearLayout);
                }

                // Hides any open soft keyboard once the option rows are built.
                Utility.hideSoftKeyboard(fragment.getActivity());
            }
        }
        else
        {
            final Holder holder = new Holder();

            itemView = mLayoutInflater.inflate(R.layout.question_adapter, container, false);
            container.addView(itemView);

            holder.current_totalQue = itemView.findViewById(R.id.current_totalQue);
            holder.txt_question = itemView.findViewById(R.id.txt_question);
            holder.txt_question.setText(report_dto_List.get(position).getQuestion());
            holder.current_totalQue.setText((position + 1) + "/" + report_dto_List.size());
            holder.optionLayout = itemView.findViewById(R.id.optionLayout);

            // A vertical container that holds the text field above the Next button.
            LinearLayout linearLayout = new LinearLayout(context);

            LinearLayout.LayoutParams linearlayoutparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearlayoutparms.setMargins(5, 20, 5, 5);
            linearLayout.setLayoutParams(linearlayoutparms);

            linearLayout.setOrientation(LinearLayout.VERTICAL);

            final EditText valueTV = new EditText(context);
            valueTV.setText("");
            valueTV.setId(101);
            valueTV.setInputType(InputType.TYPE_CLASS_TEXT);
            valueTV.setHint("Enter your Answer");

            linearLayout.setGravity(Gravity.CENTER);

            valueTV.setGravity(Gravity.CENTER);
            // The field reuses the container's params object, so it gets the same full width and
            // the 5, 20, 5, 5 margins.
            valueTV.setLayoutParams(linearlayoutparms);
            valueTV.setBackgroundResource(R.drawable.sh_r_white);
            valueTV.setPadding(10, 20, 10, 20);
            valueTV.setTextColor(context.getResources().getColor(R.color.black));
            // The custom label carries the action id IME_ACTION_DONE, which is the id the listener
            // below checks for.
            valueTV.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);

            valueTV.setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED);
            valueTV.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // Only the Done action is consumed. Returning false for any other action
                    // leaves it to the field's default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        valueTV.setError(null);
                        // TextUtils.isEmpty only checks length, so text of spaces alone counts as
                        // an answer. Empty text keeps the page and shows the error instead.
                        if (!TextUtils.isEmpty(valueTV.getText().toString()))
                        {
                            report_dto_List.get(position).setAnswer(valueTV.getText().toString());

                            CountDownTask task = new CountDownTask(1);
                            task.execute();

                            Utility.hideSoftKeyboard(fragment.getActivity());
                        }
                        else
                        {
                            valueTV.setError("Please Enter Answer!");
                            valueTV.requestFocus();
                        }

                        return true;
                    }
                    return false;
                }
            });

            valueTV.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {

                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    // Posted so the keyboard request runs after the focus change completes. Losing
                    // focus leaves focus and keyboard to the view that takes them.
                    if (!hasFocus)
                    {
                        return;
                    }
                    valueTV.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(valueTV, InputMethodManager.SHOW_IMPLICIT);
                            // Focus is requested again after showing the keyboard so that input
                            // goes to this field.
                            valueTV.requestFocus();

                        }
                    });

                }
            });

            Button btnNext = new Button(context);

            btnNext.setText("Next");
            btnNext.setBackgroundResource(R.drawable.button_clk);
            btnNext.setId(102);

            LinearLayout.LayoutParams btnParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnParms.setMargins(5, 10, 5, 5);
            btnNext.setPadding(7, 5, 7, 5);
            btnNext.setLayoutParams(btnParms);

            // These sizes are in pixels and are set under WRAP_CONTENT params.
            btnNext.setWidth(150);
            btnNext.setHeight(50);
            btnNext.setTextColor(context.getResources().getColor(R.color.colorWhite));

            btnNext.setGravity(Gravity.CENTER);
            btnNext.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    valueTV.setError(null);
                    // This is the same check and the same steps as the Done action, so both paths
                    // store the answer and move on the same way.
                    if (!TextUtils.isEmpty(valueTV.getText().toString()))
                    {
                        report_dto_List.get(position).setAnswer(valueTV.getText().toString());

                        CountDownTask task = new CountDownTask(1);
                        task.execute();
                        Utility.hideSoftKeyboard(fragment.getActivity());

                    }
                    else
                    {
                        valueTV.setError("Please Enter Answer!");
                        valueTV.requestFocus();
                    }

                }
            });
            linearLayout.addView(valueTV);
            linearLayout.addView(btnNext);

            holder.optionLayout.addView(linearLayout);

            // The keyboard is hidden while the page is built, and the focus listener shows it only
            // when the field gains focus.
            Utility.hideSoftKeyboard(fragment.getActivity());
        }

        return itemView;
    }

    // Waits briefly before moving the slider on to the next question.
    private class CountDownTask extends AsyncTask<Void, Integer, Void>
    {
        int id;

        public CountDownTask(int id)
        {
            this.id = id;
        }

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Three 200 ms sleeps make about 600 ms before onPostExecute. Progress is published
            // after the second sleep, and an interrupt only cuts that sleep short while the loop
            // carries on.
            for (int i = 0; i < 3; i++)
            {
                try
                {
                    Thread.sleep(200);
                    if (i == 1)
                        publishProgress(1);
                }
                catch (InterruptedException e)
                {
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {

        }

        @Override
        protected void onPostExecute(Void result)
        {

            // onPostExecute runs on the main thread once the background wait ends, so the fragment
            // can change the UI from here.
            fragment.showNextQuestion();

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removes the page view that instantiateItem returned as this page's key.
        container.removeView((View)object);
    }

    /**
     * A new Holder is made for each page inside instantiateItem and is not kept after it returns.
     * It only groups view references while the page is built.
     */
    public class Holder
    {
        TextView current_totalQue, txt_question, option1, option2, option3, option4;

        LinearLayout optionLayout;

        ImageView ok_img, nok_img;
    }

    public List<QuestionnaireDto> getReport()
    {
        // Returns the live list with the answers set so far, not a copy.
        return report_dto_List;
    }

    /**
     * layout_ID must name a layout resource. The dialog is not dismissed here, and touching
     * outside it does not close it.
     */
    public void showDialog_Interaction(int layout_ID)
    {
        alert_Interaction = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the dialog's window becomes the parent through
        // setContentView.
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(layout_ID, null, false);

        alert_Interaction.setCanceledOnTouchOutside(false);
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        alert_Interaction.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to run before setContentView, so this order must be kept.
        alert_Interaction.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert_Interaction.setContentView(dialogView);
        alert_Interaction.show();
    }

}
