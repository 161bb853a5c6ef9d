/**
 * Extends ParamStore with an untyped payload field and passes its int argument unchanged to the
 * superclass constructor.
 */
class TaggedNode extends ParamStore {
	Object payload;

	TaggedNode(int i) {
		super(i);
	}
}
