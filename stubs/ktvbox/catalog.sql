-- Catalogue of the karaoke box stand-in (ShadowCooKaraClientLib): the song.db it serves to the app,
-- in the schema the app queries, plus the lyrics lines (TableLyric: Sec = play second at which the
-- line shows). Songs, singers and lines are made up for the stand-in.

CREATE TABLE TableSong (SongIndex INTEGER, SongName TEXT, SingerName TEXT, FileType INTEGER, SubFileType INTEGER, LanType INTEGER, FirstWord TEXT);
CREATE TABLE TableSinger (SingerIndex INTEGER, SingerName TEXT, FirstWord TEXT);
CREATE TABLE TableSongSinger (SongIndex INTEGER, SingerIndex INTEGER);
CREATE TABLE TableSongSinger1 (SongIndex INTEGER, SingerIndex INTEGER);
CREATE TABLE TableLan (LanType INTEGER, LanName_EG TEXT);
CREATE TABLE TableLyric (SongIndex INTEGER, LineNo INTEGER, Sec INTEGER, Text TEXT);

INSERT INTO TableLan VALUES
(4, 'English'),
(16, 'Portuguese');

INSERT INTO TableSinger VALUES
(1, 'Nora Vale', 'N'),
(2, 'The Lanterns', 'T'),
(3, 'Milo Grant', 'M'),
(4, 'Ivy Reed', 'I'),
(5, 'Clara Souto', 'C'),
(6, 'Banda Brisa', 'B'),
(7, 'Tiago Ramos', 'T');

INSERT INTO TableSong VALUES
(10001, 'Morning Lights', 'Nora Vale', 3, 0, 4, 'M'),
(10002, 'Paper Boats', 'Nora Vale', 4, 0, 4, 'P'),
(10003, 'Highway Echo', 'The Lanterns', 3, 0, 4, 'H'),
(10004, 'Silver Rain', 'The Lanterns', 1, 0, 4, 'S'),
(10005, 'Dance Until Dawn', 'Milo Grant', 3, 0, 4, 'D'),
(10006, 'Open Window', 'Milo Grant', 255, 1, 4, 'O'),
(10007, 'Blue Harbour', 'Ivy Reed', 4, 0, 4, 'B'),
(10008, 'Luz da Manhã', 'Clara Souto', 3, 0, 16, 'L'),
(10009, 'Caminho do Mar', 'Clara Souto', 4, 0, 16, 'C'),
(10010, 'Noite de Festa', 'Banda Brisa', 3, 0, 16, 'N'),
(10011, 'Sol de Domingo', 'Banda Brisa', 5, 0, 16, 'S'),
(10012, 'Estrela Azul', 'Tiago Ramos', 3, 0, 16, 'E');

INSERT INTO TableSongSinger VALUES
(10001, 1), (10002, 1), (10003, 2), (10004, 2), (10005, 3), (10006, 3),
(10007, 4), (10008, 5), (10009, 5), (10010, 6), (10011, 6), (10012, 7);

INSERT INTO TableSongSinger1 VALUES
(10001, 1), (10002, 1), (10003, 2), (10004, 2), (10005, 3), (10006, 3),
(10007, 4), (10008, 5), (10009, 5), (10010, 6), (10011, 6), (10012, 7);

INSERT INTO TableLyric VALUES
(10001, 0, 2, 'The kettle hums a quiet tune'),
(10001, 1, 6, 'The street is waking up too soon'),
(10001, 2, 10, 'I fold the night and put it away'),
(10001, 3, 14, 'Morning lights, show me the way'),
(10001, 4, 18, 'Every window paints the day'),
(10001, 5, 22, 'Morning lights, I''m here to stay'),
(10002, 0, 2, 'We set our paper boats to sail'),
(10002, 1, 6, 'Down the gutter, down the lane'),
(10002, 2, 10, 'Each one carried a little wish'),
(10002, 3, 14, 'Folded tight against the rain'),
(10002, 4, 18, 'If they reach the river bend'),
(10002, 5, 22, 'We will fold them all again'),
(10003, 0, 2, 'Engine running, radio low'),
(10003, 1, 6, 'Counting mile signs as we go'),
(10003, 2, 10, 'Your voice is bouncing off the hills'),
(10003, 3, 14, 'A highway echo, calling still'),
(10003, 4, 18, 'We don''t need to know the end'),
(10003, 5, 22, 'Just the road and one good friend'),
(10004, 0, 2, 'Clouds roll in above the town'),
(10004, 1, 6, 'Silver rain is coming down'),
(10004, 2, 10, 'Puddles hold a piece of sky'),
(10004, 3, 14, 'Umbrellas open as we walk by'),
(10004, 4, 18, 'Let it pour, we''ll sing along'),
(10004, 5, 22, 'Silver rain, our rainy song'),
(10005, 0, 2, 'Turn the lights down, turn it up'),
(10005, 1, 6, 'Clap your hands and don''t give up'),
(10005, 2, 10, 'Left foot, right foot, spin around'),
(10005, 3, 14, 'Feel the rhythm in the ground'),
(10005, 4, 18, 'We will dance until the dawn'),
(10005, 5, 22, 'Sing it loud and carry on'),
(10006, 0, 2, 'Leave the window open wide'),
(10006, 1, 6, 'Let the summer come inside'),
(10006, 2, 10, 'Curtains waving like a flag'),
(10006, 3, 14, 'Sunlight resting on the rug'),
(10006, 4, 18, 'Every breeze brings something new'),
(10006, 5, 22, 'Open window, me and you'),
(10007, 0, 2, 'Boats are resting in the bay'),
(10007, 1, 6, 'Gulls are circling far away'),
(10007, 2, 10, 'Lanterns flicker on the pier'),
(10007, 3, 14, 'Blue harbour, bring me near'),
(10007, 4, 18, 'When the tide comes rolling home'),
(10007, 5, 22, 'I will never feel alone'),
(10008, 0, 2, 'A janela se abre devagar'),
(10008, 1, 6, 'O café começa a perfumar'),
(10008, 2, 10, 'Luz da manhã no meu portão'),
(10008, 3, 14, 'Acorda a rua e o coração'),
(10008, 4, 18, 'Um novo dia vem chegar'),
(10008, 5, 22, 'Luz da manhã, vem me buscar'),
(10009, 0, 2, 'Pela areia vou andar'),
(10009, 1, 6, 'Seguindo o caminho do mar'),
(10009, 2, 10, 'As ondas contam seu segredo'),
(10009, 3, 14, 'E eu esqueço todo o medo'),
(10009, 4, 18, 'O vento leva esta canção'),
(10009, 5, 22, 'Caminho do mar, meu coração'),
(10010, 0, 2, 'Acende a luz, chama o pessoal'),
(10010, 1, 6, 'Hoje a noite é especial'),
(10010, 2, 10, 'Bate palma, bate o pé'),
(10010, 3, 14, 'Todo mundo fica em pé'),
(10010, 4, 18, 'Noite de festa, vem cantar'),
(10010, 5, 22, 'Até o dia clarear'),
(10011, 0, 2, 'Domingo cedo, céu azul'),
(10011, 1, 6, 'Vento leve vindo do sul'),
(10011, 2, 10, 'Bicicleta na calçada'),
(10011, 3, 14, 'Risada solta na estrada'),
(10011, 4, 18, 'Sol de domingo, fica mais'),
(10011, 5, 22, 'Que a semana vem atrás'),
(10012, 0, 2, 'Lá no alto, bem no céu'),
(10012, 1, 6, 'Brilha uma estrela azul'),
(10012, 2, 10, 'Ela guia o marinheiro'),
(10012, 3, 14, 'Pelo mar de norte a sul'),
(10012, 4, 18, 'Quando a noite for escura'),
(10012, 5, 22, 'Estrela azul, me segura');
