package liveon.does.com.liveonagent.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Activity.EnquiryDetailActivity;
import liveon.does.com.liveonagent.Adapter.StageSpinnerAdapter;
import liveon.does.com.liveonagent.Adapter.StatusSpinnerAdapter;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.StageSpinnerDAO;
import liveon.does.com.liveonagent.dao.StatusSpinnerDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a follow-up to the lead whose history is open: the stage it moves to, its status and a
 * remark. The history is shown again once the server has stored it.
 */
public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private final ArrayList<StageSpinnerDAO> stages = new ArrayList<>();
    private final ArrayList<StatusSpinnerDAO> statuses = new ArrayList<>();
    private SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_followup, container, false);
        sessionManager = new SessionManager(getActivity());
        final Spinner stageSpinner = view.findViewById(R.id.stageSpinner);
        final Spinner statusSpinner = view.findViewById(R.id.statusSpinner);
        final EditText et_remark = view.findViewById(R.id.et_remark);
        final StageSpinnerAdapter stageAdapter = new StageSpinnerAdapter(getActivity(), stages);
        final StatusSpinnerAdapter statusAdapter = new StatusSpinnerAdapter(getActivity(), statuses);
        stageSpinner.setAdapter(stageAdapter);
        statusSpinner.setAdapter(statusAdapter);
        Server.post(getActivity(), sessionManager.getServiceUrl(), Server.form(sessionManager, "leadstage"), new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    StageSpinnerDAO stage = new StageSpinnerDAO();
                    stage.setStageid(data.getJSONObject(i).getString("lstageid"));
                    stage.setStagename(data.getJSONObject(i).getString("lstagename"));
                    stages.add(stage);
                }
                stageAdapter.notifyDataSetChanged();
            }
        });
        Server.post(getActivity(), sessionManager.getServiceUrl(), Server.form(sessionManager, "leadstatus"), new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    StatusSpinnerDAO status = new StatusSpinnerDAO();
                    status.setStatusid(data.getJSONObject(i).getString("lstatusid"));
                    status.setStatusname(data.getJSONObject(i).getString("lstatusname"));
                    statuses.add(status);
                }
                statusAdapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stages.isEmpty() || statuses.isEmpty() || et_remark.getText().toString().trim().equals("")) {
                    et_remark.setError("Enter Remark");
                    return;
                }
                RequestParams params = Server.form(sessionManager, "addfollowup");
                params.put("leadid", sessionManager.getCallEnquiryid());
                params.put("lstageid", stages.get(stageSpinner.getSelectedItemPosition()).getStageid());
                params.put("lstatusid", statuses.get(statusSpinner.getSelectedItemPosition()).getStatusid());
                params.put("remark", et_remark.getText().toString().trim());
                Server.post(getActivity(), sessionManager.getServiceUrl(), params, new Server.Reply() {
                    public void success(JSONObject response) throws JSONException {
                        Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(getActivity(), EnquiryDetailActivity.class));
                        getActivity().finish();
                    }
                });
            }
        });
        return view;
    }
}
