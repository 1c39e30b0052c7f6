/*
 * Tracks five of a person's units. Once right after construction, and on every later update, it
 * passes the result of hasAnyUnit to isInUse.setFlagIf.
 */
package unnamed;

 class PersonNameBinder extends UpdateTracker
 {
	final PersonData person;
	
	public PersonNameBinder(PersonData person)
	{
		super();

		this.person = person;

		addChild(person.firstName);
		addChild(person.lastName);
		addChild(person.firstNameLastName);
		addChild(person.lastNameFirstName);
		addChild(person.birthDate);
		update();
	}		
	
	@Override
	protected void doUpdate()
	{
		var any = hasAnyUnit();
		
		person.isInUse.setFlagIf(any, true);
	}
}
