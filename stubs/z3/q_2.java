// Stand-in for Google's User Messaging Platform: the executor of consent updates (runs them at once).
package z3;

import java.util.concurrent.Executor;

public class q_2 implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
