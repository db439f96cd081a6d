package dsl.expr;

/**
 * Subclasses get combine and append only through combineWith and appendTo, because both are final
 * here.
 */
public abstract class Expression
implements Combinable
{
	/**
	 * Public and mutable, so getFactory may return a value that changed after construction.
	 */
	public Factory factory;

	public int size;

	/**
	 * Implementation of {@link Combinable#combine combine}.
	 */
	@Override
	public final Combinable combine( Combinable combinable )
	throws RuntimeException
	{
		//Delegates to the interface's combination step
		return combineWith(combinable);
	}

	/**
	 * Implementation of {@link Combinable#append append}.
	 */
	@Override
	public final void append( Combinable combinable ) {
		//Delegates to the interface's append step
		appendTo(combinable);
	}

	public abstract Expression simplify()
	throws RuntimeException;

	public abstract Expression optimize();

	public abstract Expression unwrap();

	public abstract void validate();

	public abstract void close();

	public abstract void flush();

	public abstract void compile();

	public abstract Expression next();

	public abstract void reset();

	public abstract boolean isEmpty();

	/**
	 * Lets the current factory build the result from this expression
	 * and the given factory.
	 * @param newFactory the factory passed to the current one
	 * @return the expression built by the current factory
	 */
	public final Expression apply( Factory newFactory ) throws RuntimeException {
		// Throws NullPointerException when factory is null, since the field is public and no
		// constructor sets it. The old factory does the transfer, not newFactory.
		return factory.transfer(this, newFactory);
	}

	public abstract int length();

	public abstract boolean matches( int index );

	@Override
	public abstract Object clone();

	public final Factory getFactory() {
		return factory;
	}
}
