package liveon.does.com.liveonagent.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import liveon.does.com.liveonagent.R;

/**
 * The input form of a calculator: each field goes to the result screen as the extra that screen
 * reads, and an empty field is refused. Where the sheet offers a method, the checked one is sent
 * as "Method". The result screen opens again with the new inputs.
 */
public abstract class CalculatorSheet extends BottomSheetDialogFragment {

    /** The sheet's layout. */
    protected abstract int layout();

    /** The result screen. */
    protected abstract Class<?> result();

    /** Pairs of field view id and extra name. */
    protected abstract Object[][] fields();

    /** The radio button whose checked state sends Method "1" (else "0"), or 0 for none. */
    protected int methodOne() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(layout(), container, false);
        view.findViewById(R.id.btn_calculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), result());
                for (Object[] f : fields()) {
                    EditText field = view.findViewById((Integer) f[0]);
                    if (field.getText().toString().trim().equals("")) {
                        field.setError("field is required");
                        return;
                    }
                    intent.putExtra((String) f[1], field.getText().toString().trim());
                }
                if (methodOne() != 0) {
                    intent.putExtra("Method", ((RadioButton) view.findViewById(methodOne())).isChecked() ? "1" : "0");
                }
                startActivity(intent);
                getActivity().finish();
            }
        });
        return view;
    }
}
