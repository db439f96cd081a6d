/*
 * Runs init, prepare and finish in that order on each execute call, and all three are empty here,
 * so a run changes nothing.
 */
package app.pipeline;

import qi.ParamSource;
import vh.DocReader;

public class FinalStage extends Stage {
	public FinalStage(ParamSource env) { super(env); }

	public FinalStage(ParamSource env, DocReader reader) { super(env, reader); }

	@Override
	public void execute() {
		init();
		prepare();
		finish();
	}

	@Override
	public void init() { }
	@Override
	public void prepare() { }
	@Override
	public void finish() { }
}
